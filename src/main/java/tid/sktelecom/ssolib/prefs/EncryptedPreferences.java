/*
 * Stores strings in the private preferences file "com.sktelecom.pref", either as-is or through an
 * AesCipher keyed by SsoUtils.buildAppKey. A new cipher is built on each call. Failures are logged
 * and swallowed: writes are skipped and reads return the default.
 */
package tid.sktelecom.ssolib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.NoSuchAlgorithmException;

import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.SsoUtils;

public class EncryptedPreferences {

	Context context;
	
	private final String prefName = "com.sktelecom.pref";
	
	public EncryptedPreferences(Context context) {
		this.context = context;
	}

	private AesCipher createCipher() {

		AesCipher cipher = null;
		try {
			// A NoSuchAlgorithmException leaves the cipher null, so putEncrypted writes nothing
			// and getEncrypted returns the default.
			cipher = new AesCipher(SsoUtils.buildAppKey(context));
		} catch (NoSuchAlgorithmException e) {
			Logger.error(e.getMessage());
		}
		return cipher;
	}

	public void putEncrypted(String key, String value) {
		AesCipher cipher = createCipher();

		if (cipher != null) {
			try {
				SharedPreferences.Editor edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
				edit.putString(key, cipher.encrypt(value));
				// commit writes synchronously; its boolean result is ignored.
				edit.commit();
			} catch (Exception e) {
				Logger.error(e.getMessage());
			}
		}
	}

	public String getEncrypted(String key, String strDefault) {

		AesCipher cipher = createCipher();

		if (cipher != null) {
				SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				try {
					// When the key is absent, the default itself is passed to decrypt. If
					// decryption throws, the default comes back unchanged from below.
					return cipher.decrypt(pref.getString(key, strDefault));
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
		}
		return strDefault;
	}

	public void putPlain(String key, String value) {
		try {
			SharedPreferences.Editor edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
			edit.putString(key, value);
			edit.commit();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public String getPlain(String key, String strDefault) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		try {
			return pref.getString(key, strDefault);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return strDefault;
	}

}
