/*
 * Runs one token-sync request against a bound service once its binder is available, then reports
 * the result and unbinds. The constructor copies the context, callback, caller package and
 * argument array from the ServiceBinder. run() reads a sync type and a value from those arguments,
 * checks the connected package with JNIModule.AuthCheck and compares the remote version string
 * with the local major version. It then calls the matching list, register, verify,
 * third-party-token or removal method on the IBindService proxy. In the newer paths, values
 * crossing the binder are encrypted or decrypted with an AesCipher keyed by the app uid, and the
 * finally block hands the collected tokens to the callback and unbinds.
 */
package tid.sktelecom.ssolib.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import tid.sktelecom.ssolib.IBindService;
import tid.sktelecom.ssolib.JNIModule;
import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.SsoUtils;

public class SyncTokenTask implements Runnable {
	private Context context;
	private ServiceBinder syncbinder;
	private Object[] extras;
	private tid.sktelecom.ssolib.sync.SyncTokenTask callback;
	private String callerId;
	private ComponentName mName = null;
	private IBinder mService = null;
	/**
	 * Result array, filled only by sync types 0 and 4; it stays null otherwise and is passed to
	 * the callback as is.
	 */
	private String[] tokens;

	/**
	 * mName and mService come from the service connection. syncbinder must already hold args with
	 * an Integer sync type at index 0 and a String value at index 1.
	 */
	public SyncTokenTask(ServiceBinder syncbinder, ComponentName mName,
			IBinder mService) {
		this.syncbinder = syncbinder;
		this.mName = mName;
		this.mService = mService;
		this.context = syncbinder.getContext();
		this.callback = syncbinder.getCallback();
		this.callerId = syncbinder.getPackageName();
		this.extras = syncbinder.getArgs();
	}

	@Override
	public void run() {
		try {
			// invoke service
			Logger.debug("SyncTokenTask onServiceConnected");
			IBindService mBindService = IBindService.BindServiceStub
					.asInterface(mService);
			// A wrong type here throws ClassCastException, which the generic catch logs as a bind
			// failure.
			int syncType = (Integer) extras[0];
			String value = (String) extras[1];
			Logger.debug(value);

			// Only a result of 1 lets the sync proceed; otherwise no service call is made, tokens
			// stays null and the callback is still notified.
			int auth = JNIModule.AuthCheck(context, mName.getPackageName());
			String status;
			if (auth != 1) {
				Logger.debug("SyncTokenTask invalid package");
			} else {
				Logger.debug("SyncTokenTask syncType=" + syncType
						+ ", value=" + value);

				boolean isSameMajor = false;
				boolean bVer3_1_6 = false;
				// The remote version must split into at least three dot-separated parts. The
				// newer-feature flag is set when the second part is above 1 or the third is at
				// least 30653: "3.2.0" gives 2 > 1, so true, while "3.1.0" gives false. A
				// non-numeric part throws NumberFormatException, caught below.
				String targetSdkVersion = mBindService.getServiceInfo();
				if (targetSdkVersion != null) {
					String[] sVersion = targetSdkVersion.split("\\.");
					if (sVersion.length > 2) {
						isSameMajor = SsoUtils.getVersionPart(
								SsoUtils.VersionPart.MAJOR).equals(sVersion[0]);
						if (Long.parseLong(sVersion[1]) > 1
								|| Long.parseLong(sVersion[2]) >= 30653)
							bVer3_1_6 = true;
					}
				}
				Logger.debug("SyncTokenTask is SDK Version equals="
						+ isSameMajor);
				// check sdk version
				if (isSameMajor) {
					// Type 3 only logs the registration result; it collects no tokens.
					if (syncType == 3) {
						status = "SyncTokenTask update result="
								+ mBindService.isRegistered(Constants.sdkVersion);
						Logger.debug(status);
					} else if (syncType == 0) {
						// get list
						tokens = mBindService
								.getTokenList(Constants.sdkVersion);
						Logger.debug("SyncTokenTask mName.getPackageName() = "
								+ mName.getPackageName());
						status = "SyncTokenTask tokens length="
								+ (tokens == null ? "-1" : tokens.length);
						Logger.debug(status);
					} else if (syncType == 1) {
						// put token
						status = "SyncTokenTask status="
								+ mBindService.registerApp(value,
										Constants.sdkVersion);
						Logger.debug(status);
					} else if (syncType == 2) {
						// verify token
						status = "SyncTokenTask status="
								+ mBindService.verifyToken(value,
										Constants.sdkVersion);
						Logger.debug(status);
					} else if (syncType == 4) {
						// The request value is encrypted before the call. Entry 0 of the reply is
						// the device id and the remaining entries are third-party tokens.
						if (bVer3_1_6) {
							// get third party tokens
							AesCipher aesCipher = new AesCipher(context,
									context.getApplicationInfo().uid);
							String _value = aesCipher.encrypt(value);
							String[] ctokens = mBindService.getTokenNames(
									Constants.sdkVersion, _value);
							status = "_GET_3RD_, SyncTokenTask SyncTokenTask tokens length="
									+ (ctokens == null ? "-1" : ctokens.length);
							Logger.debug(status);
							if (ctokens != null && ctokens.length > 0) {
								// if device id has been filled decrypt and save it
								try {
									String strDeviceId = aesCipher
											.decrypt(ctokens[0]);
									if (strDeviceId != null
											&& strDeviceId.length() > 0)
										SsoUtils.saveDeviceId(context, strDeviceId);
								} catch (Exception e) {
									Logger.warn(e.toString());
								}
								// For example, ctokens of length 3 gives tokens of length 2,
								// holding decrypted ctokens[1] and ctokens[2]. A token that fails
								// to decrypt leaves its slot null. With length 1, nothing is
								// allocated and the loop does not run.
								if (ctokens.length > 1)
									tokens = new String[ctokens.length - 1];
								// decrypt third party tokens
								for (int i = 1; i < ctokens.length; i++) {
									try {
										tokens[i - 1] = aesCipher
												.decrypt(ctokens[i]);
										Logger.debug("_GET_3RD_, decrypted token index="
												+ (i - 1));
									} catch (Exception e) {
										Logger.warn("_GET_3RD_, "
												+ e.toString());
									}
								}
							}
						}
					} else if (syncType == 5) {
						if (bVer3_1_6) {
							AesCipher aesCipher = new AesCipher(context,
									context.getApplicationInfo().uid);
							// A null or empty value skips the removal call.
							if (value != null && value.length() > 0) {
								String _value = aesCipher.encrypt(value);
								status = "_DEVICE_ID_, status="
										+ mBindService.removeToken(_value,
												Constants.sdkVersion);
								Logger.debug(status);
							}
						}
					} else {
						status = "SyncTokenTask not defined syncType="
								+ syncType;
						Logger.debug(status);
					}
					// sync device id with service
					if (bVer3_1_6) {
						AesCipher aesCipher = new AesCipher(context,
								context.getApplicationInfo().uid);
						if (syncType == 0) {
							String _value = null;
							// get device id from service
							_value = mBindService.getSsoStatus(Constants.sdkVersion);
							if (_value != null && _value.length() > 0) {
								// if device id has been filled decrypt and save it
								try {
									String strDeviceId = aesCipher.decrypt(_value);
									if (strDeviceId != null
											&& strDeviceId.length() > 0)
										SsoUtils.saveDeviceId(context, strDeviceId);
									Logger.debug("_DEVICE_ID_, ssoGetDeviceId deviceId="
											+ strDeviceId);
								} catch (Exception e) {
									Logger.warn(e.toString());
								}

							}
						} else if (syncType == 1
								|| syncType == 2) {
							String strDeviceId = SsoUtils.getDeviceId(context,
									false);
							if (strDeviceId != null && strDeviceId.length() > 0) {
								String _value = aesCipher.encrypt(strDeviceId);
								status = "_DEVICE_ID_, ssoPutDeviceId status="
										+ mBindService.removeToken(_value,
												Constants.sdkVersion);
								Logger.debug(status);
							}
						}
					}
				} else {
					// On a major version mismatch nothing is requested; the mismatch is only
					// logged.
					status = "Major version is not equals. this version="
							+ Constants.sdkVersion + ", target version="
							+ targetSdkVersion;
					Logger.debug(status);
				}
			}
		} catch (RemoteException e) {
			Logger.error("RemoteException:" + e.toString());
		} catch (Exception e) {
			Logger.error("bind fail:" + e.toString());
		} finally {
			// Logs the time elapsed since the callback's last recorded sync time.
			Logger.debug("SyncTokenTask SYNC_TIME_EACH(" + extras[0] + ")="
					+ (System.currentTimeMillis() - callback.getLastSyncTime()));
			// The success flag passed is always true, whatever path run() took.
			if(this.callback !=null ){
				this.callback.onSyncResult(true, callerId, tokens);
				}
			// Unbinding after reporting means each task uses its connection exactly once.
			syncbinder.unbind();
		}
	}
}
