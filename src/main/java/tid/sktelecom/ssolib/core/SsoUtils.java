/*
 * Static helpers for the SSO library: device identity, package and signature lookups, time
 * formatting, hashing and query-to-JSON conversion. The device ID is read first from the token
 * database (getStoredOrDeviceId), then from encrypted preferences (getDeviceId), and finally from
 * the platform ANDROID_ID. A first-party app stores that ANDROID_ID and pushes it to other apps
 * through a SyncTokenTask job of trigger type 5. Several lookups catch their exceptions, log them
 * and return null or an empty string instead of throwing.
 */
package tid.sktelecom.ssolib.core;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tid.sktelecom.ssolib.SSOInterface;
import tid.sktelecom.ssolib.prefs.EncryptedPreferences;
import tid.sktelecom.ssolib.service.BindResultCallback;
import tid.sktelecom.ssolib.sync.SyncTokenTask;

public class SsoUtils {
	public enum VersionPart { 
		MAJOR, MINOR, BUILD;
	}
	private static String cachedDeviceId;

	/**
	 * Parses the text with a new SimpleDateFormat in the default locale and time zone and returns
	 * epoch milliseconds; text that does not match throws ParseException to the caller.
	 */
	public static long parseTime(String format, String text) throws ParseException {
		SimpleDateFormat format2 = new SimpleDateFormat(format);
		Date date = format2.parse(text);
		long ctime = date.getTime();
		return ctime;
	}

	public static String getDeviceModel() {
		String model = Build.MODEL;
		return model;
	}

	/**
	 * Sets the cached ID to the four-letter string "null", not a null reference, and returns that
	 * same string; the context is not used.
	 */
	public static String clearDeviceId(Context context) {
        cachedDeviceId = "null";
        return "null";
    }

	/**
	 * Returns the first package that runs under the UID; a shared user ID yields several, which
	 * are only logged. When the platform returns no packages it falls back to the UID's name, and
	 * any exception leaves whatever was found so far, possibly null.
	 */
	public static String getPackageForUid(Context context, int uid) {
		String p = null;
		try {
			PackageManager pm = context.getPackageManager();
			String[] pl = pm.getPackagesForUid(uid);
			int n;
			
			if (pl != null && pl.length > 0) {
				p = pl[0];
				n = pl.length;
				if (n > 1) {
					Logger.debug("[FROM UID] shared user id=" + pm.getNameForUid(uid) + ", packageName=" + p);
					
					for (int i = 0; i < pl.length; i++) {
						Logger.debug("[FROM UID] packageName[" + i + "]=" + pl[i]);
					}
				}
			}
			else {
				p = pm.getNameForUid(uid);
				Logger.debug("[FROM UID] use 2nd method, packageName=" + p);
			}
		}
		catch (Exception e) {
			Logger.warn(e.toString());
		}
		
		return p;
	}
	
	/**
	 * Reads the device ID from encrypted preferences and falls back to ANDROID_ID only when it is
	 * missing and generate is true. A third-party app gets that value without storing it, so the
	 * fallback repeats on every call. Otherwise the value is saved and a sync job {5, deviceId} is
	 * submitted so that other apps receive it.
	 */
	public static String getDeviceId(Context context, boolean generate) {
		EncryptedPreferences prefs = new EncryptedPreferences(context);
		String deviceId = prefs.getEncrypted("PREF_DEVICE_ID", null);
		
		if ((deviceId == null || deviceId.length() <= 0) && generate) {
			deviceId = getAndroidId(context);
			
			if (SSOInterface.isThirdPartyApp() == false) {
				saveDeviceId(context, deviceId);

				Logger.error("_DEVICE_ID_, deviceId 가 없고, SKT 대표앱이며 생성옵션이 true 이면 Device ID 저장 및 동기화 수행");
				// The callback only logs the outcome; nothing is written back from it.
				SyncTokenTask tmpTask = new SyncTokenTask(context, new BindResultCallback() {
					@Override
					public void onResult(int syncTriggerType, boolean isSuccess, String[] result) {
						Logger.debug("SyncTokenTask syncType=" + syncTriggerType + ", Status=" + isSuccess + ", Value=" + result);
						if (syncTriggerType == 5) {
							Logger.debug("_DEVICE_ID_, put new device id");
						}
					}
				});
				
				tmpTask.requestSync(new Object[] {Integer.valueOf(5), deviceId});
			}
		}
		
		return deviceId;
	}

	/**
	 * Null when the settings lookup throws; the exception is logged.
	 */
	private static String getAndroidId(Context context) {
		String deviceId = null;
		
		try {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch (Exception e) {
			Logger.warn(e.getMessage());
		}
		
		return deviceId;
	}

	public static void saveDeviceId(Context context, String value) {
		// Null or empty values are ignored, so a failed ANDROID_ID lookup never overwrites a
		// stored ID.
		if (value != null && value.length() > 0) {
			new EncryptedPreferences(context).putEncrypted("PREF_DEVICE_ID", value);
		}
	}

	/**
	 * The ID in the token database wins; only when it is null or empty does this fall through to
	 * preferences, generating an ID if needed.
	 */
	public static String getStoredOrDeviceId(Context context) {
		String did = SSOInterface.getDBHandler(context).getStoredDeviceId();
		
		if (TextUtils.isEmpty(did)) {
			did = getDeviceId(context, true);
		}
		
		return did;
	}

	public static String queryToJson(String query) {
		StringBuilder json = new StringBuilder();
		// A null query returns an empty string rather than {}.
		if (query != null) {
			// The whole query is percent-decoded before splitting, so an encoded %26 becomes a
			// separator, and each piece is decoded again with URLDecoder.
			query = Uri.decode(query);
			json.append("{");
			String[] toks = query.split("&");
			boolean first = true;
			// Each piece splits at its first '=' and a piece without one maps to an empty string.
			// For example, "a=1&b&c=x=y" gives {"a":"1","b":"","c":"x=y"}, an empty query gives
			// {"":""}, and repeated keys are all written.
			for (String q : toks) {
				int idx = q.indexOf("=");
				if (idx < 0) {
					try {
						// first decides whether a comma is needed and only flips after a
						// successful append, so a piece that fails to decode leaves no stray
						// comma.
						if (!first) json.append(",");
						json.append(JSONObject.quote(URLDecoder.decode(q, "UTF-8")))
								.append(":")
								.append("\"\"");
						first = false;
					} catch (UnsupportedEncodingException e) {
						Logger.error(e.getMessage());
					}
				} else {
					String name = q.substring(0, idx);
					String value = q.substring(idx + 1);
					if (name != null && value != null) {
						try {
							if (!first) json.append(",");
							json.append(JSONObject.quote(URLDecoder.decode(name, "UTF-8")))
									.append(":")
									.append(JSONObject.quote(URLDecoder.decode(value, "UTF-8")));
							first = false;
						} catch (UnsupportedEncodingException e) {
							Logger.error(e.getMessage());
						}
					}
				}
			}
			json.append("}");
		}
		return json.toString();
	}

	/**
	 * Formats epoch milliseconds with a new SimpleDateFormat in the default locale and time zone.
	 */
	public static String formatTime(String format, long time) throws ParseException {
		SimpleDateFormat format2 = new SimpleDateFormat(format);
		String text = format2.format(Long.valueOf(time));
		return text;
	}

	/**
	 * Splits Constants.sdkVersion on literal dots, so a version "1.2.3" gives "2" for MINOR; a
	 * version with fewer than three parts throws ArrayIndexOutOfBoundsException for the missing
	 * part.
	 */
	public static String getVersionPart(VersionPart part) {
		String[] ver = Constants.sdkVersion.split("\\.");
		String versionPart = null;
		switch(part) {
			case MAJOR: versionPart = ver[0]; break;
			case MINOR: versionPart = ver[1]; break;
			case BUILD: versionPart = ver[2]; break;
		}
		return versionPart;
	}

	/**
	 * Returns the digest as 64 lowercase hex characters, or null if SHA-256 is unavailable.
	 */
	public static String sha256Hex(byte[] input) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.reset();
			return toHex(md.digest(input));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
	
	public static String sha256String(String input) {
		// getBytes uses the platform default charset, so non-ASCII input hashes according to that
		// charset.
		return sha256Hex(input.getBytes());
	}
	
	/**
	 * True as soon as one name resolves; names that are not installed are skipped, and a null
	 * array or no match gives false.
	 */
	public static boolean hasAnyPackage(Context context, String[] packageNames) {
		if (packageNames == null) {
			return false;
		}
		
		PackageManager pm = context.getPackageManager();
		
		for (String pkg : packageNames) {
			try {
				pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
				return true;
			} catch (PackageManager.NameNotFoundException e) {}
		}

		return false;
	}
	
	/**
	 * Masks each byte to 0-255 and zero-pads values under 16, so bytes 0x0A and -1 become "0a" and
	 * "ff" and every byte yields two characters.
	 */
	private static String toHex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			if ((b[i] & 0xFF) < 16)
				sb.append("0");
			sb.append(Long.toString(b[i] & 0xFF, 16));
		}
		return sb.toString();
	}
	
    /**
     * Returns the raw 32-byte SHA-256 of the package's first signature, using SSOInterface's
     * context when none is given; any lookup failure, such as an unknown package, is logged and
     * gives null.
     */
    public static byte[] getSignatureHash(Context context, String arg) {
    	byte[] sha256 = null;
    	
    	if (context == null) {
    		context = SSOInterface.getContext();
    	}
    	
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(arg, PackageManager.GET_SIGNATURES);
            
            if (pi != null) {
                for (Signature s : pi.signatures) {
                    try {
                        sha256 = MessageDigest.getInstance("SHA256").digest(s.toByteArray());
                        // Only the first signature is hashed; later ones are reached only if the
                        // digest algorithm cannot be created.
                        break;
                    }
                    catch (NoSuchAlgorithmException e) {
                    	Logger.warn(e.toString());
                    }
                }
            }
        } catch (Exception e) {
        	Logger.warn("PackageInfo:" + e.toString());
        }

        return sha256;
    }

	/**
	 * True only on devices with telephony, at API 23 or later, where READ_PHONE_STATE is not
	 * granted; older devices report false.
	 */
	public static Boolean isPhonePermissionDenied(Context context) {
        boolean rtn = false;

        PackageManager pm = context.getPackageManager();
        boolean isPhone = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        if(isPhone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Logger.debug("READ_PHONE_STATE permission is denied.");
                rtn = true;
            }
        }

        return rtn;
    }

	public static String getUidName(Context context, int uid) {
		String uidName = null;

		try {
			PackageManager pm = context.getPackageManager();

			uidName = pm.getNameForUid(uid);
		} catch (Exception e) {
			Logger.warn(e.toString());
		}

		// Never returns null: an unknown UID or a failed lookup yields an empty string.
		if (uidName == null) {
			uidName = "";
		}
		return uidName;
	}
	/**
	 * Maps null and the exact string "null" to an empty string and trims everything else; the
	 * check runs before trimming, so " null " becomes "null".
	 */
	public static String trimNullable(String str) {
		return str == null || "null".equals(str) ? "" : str.trim();
	}

	/**
	 * Appends a fixed suffix to ANDROID_ID, keeps the first 32 characters, and wraps the bytes
	 * returned by a_2.a in a String using the default charset; a null ANDROID_ID is concatenated
	 * as "null".
	 */
	public static String buildAppKey(Context context) {
		String deviceId = getAndroidId(context);
		return new String(org.a.a.a.a.a_2.a((deviceId + "SKT_TID_APP_SDK_DO_NOT_CHANGE_THIS_SENTENSE").substring(0, 32).getBytes()));
	}

	/**
	 * Uses the Bluetooth adapter name, or the device model when there is no adapter, the name is
	 * null or reading it is denied. Returns the name URL-encoded as UTF-8, so spaces become '+',
	 * or null if encoding fails.
	 */
	public static String getBluetoothNameEncoded(Context context) {
		String bluetoothName = null;
		String ret = null;

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			try {
				bluetoothName = adapter.getName();
			} catch (SecurityException e) {
				Logger.warn(e.getMessage());
			}
		}

		if (bluetoothName == null) {
			bluetoothName = SsoUtils.getDeviceModel();
		}

		try {
			ret = URLEncoder.encode(bluetoothName, "utf-8");
		} catch (Exception e) {
			Logger.warn(e.getMessage());
		}

		return ret;
	}
}
