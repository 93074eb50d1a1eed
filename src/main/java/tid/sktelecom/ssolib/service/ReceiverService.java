/*
 * Bound Android service whose binder lets other apps read and write the shared token store and
 * device id. Most binder methods first resolve the caller's package from Binder.getCallingUid,
 * then run authorizeAndUpdate. On a negative result they return null, false or "" straight away;
 * otherwise they work on the TokenDatabase from SSOInterface.getDBHandler. Each outcome is logged
 * with the elapsed time under the performance tag. Device ids and tokens pass through an AesCipher
 * built with the calling uid. getTokenNames takes a different gate instead: a decrypted, fresh
 * caller request that TokenSyncManager.verifyCallerApp accepts.
 */
package tid.sktelecom.ssolib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.text.ParseException;

import tid.sktelecom.ssolib.IBindService;
import tid.sktelecom.ssolib.JNIModule;
import tid.sktelecom.ssolib.SSOInterface;
import tid.sktelecom.ssolib.TokenSyncManager;
import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.JsonUtil;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.SsoUtils;
import tid.sktelecom.ssolib.model.SSOThirdPartyRequest;
import tid.sktelecom.ssolib.prefs.TokenDatabase;

public class ReceiverService extends Service {
	/**
	 * Returned unchanged by every onBind call. Its methods identify the calling app only through
	 * Binder.getCallingUid.
	 */
	IBindService.BindServiceStub binder = new IBindService.BindServiceStub() {

        @Override
        public String getServiceInfo() {
            // Answers without any authorization check.
            return Constants.sdkVersion;
        }

		@Override
		public boolean registerApp(String account, String sdkVersion) {
			Logger.debug(
				"ssoPutTokenInfo", "sdkVersion=" + sdkVersion);

            long startTime = System.currentTimeMillis();

            Context context = getApplicationContext();
			TokenDatabase db = SSOInterface.getDBHandler(context);
			// Opened before authorizeAndUpdate, which also writes to the database through
			// SSOInterface.getDBHandler.
			db.open();

            String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
            // A null package becomes "" so the log label reads "_putTokenInfo" rather than
            // "null_putTokenInfo".
            if (callerPkg == null) callerPkg = "";

			// authorizeAndUpdate returns -1, 0 or 1. Only -1 stops the write here, so 0 (auth
			// passed but the package update failed) still saves the token.
			int retry = authorizeAndUpdate(sdkVersion);
			boolean retVal = false;
			if (retry < 0) {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_putTokenInfo," + (System.currentTimeMillis() - startTime));

				return false;
			}

			try {
				// The -1 limit keeps trailing empty fields, so "a:b:c:d:5:::" yields 8 fields and
				// takes the second branch with three empty extras.
				String tokenArray[] = account.split(":", -1);

				if (tokenArray.length == 5) {
					// The fifth field is parsed without trim, so a value with spaces throws and
					// the method returns false.
					retVal = db.saveToken(
						tokenArray[0].trim(), tokenArray[1].trim(),
						tokenArray[2].trim(), tokenArray[3].trim(),
						Long.valueOf(tokenArray[4]).longValue(), false, "", "",  "");
				} else {
					retVal = db.saveToken(
						tokenArray[0].trim(), tokenArray[1].trim(),
						tokenArray[2].trim(), tokenArray[3].trim(),
						Long.valueOf(tokenArray[4]).longValue(), false,
						SsoUtils.trimNullable(tokenArray[5]),
						SsoUtils.trimNullable(tokenArray[6]),
						SsoUtils.trimNullable(tokenArray[7]));
				}

                if (retVal) {
                    Logger.performance(Constants.performanceTag, "Sync", "success", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_putTokenInfo," + (System.currentTimeMillis() - startTime));
                } else {
                    Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_putTokenInfo," + (System.currentTimeMillis() - startTime));
                }
			} catch (Exception e) {
				// Only reached on an exception; retVal keeps its value, which is false unless
				// saveToken had already returned true.
				Logger.warn(e.getMessage());
			}

			return retVal;
		}

        @Override
        public String requestInfo(int requestType, String requestData) {
            Logger.debug("ssoSyncToken");
            return null;
        }

		@Override
		public boolean isRegistered(String sdkVersion) {
			Logger.debug("ssoRegPackage : sdkVersion=" + sdkVersion);

            long startTime = System.currentTimeMillis();

            Context context = getApplicationContext();
			// The handle is not kept; only the opened state matters before authorizeAndUpdate
			// runs.
			SSOInterface.getDBHandler(context).open();
            String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
            if (callerPkg == null) callerPkg = "";

			int retry = authorizeAndUpdate(sdkVersion);
			boolean retVal = (retry == 1);

			if (retVal) {
                Logger.performance(Constants.performanceTag, "Sync", "success", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_registPackageName," + (System.currentTimeMillis() - startTime));
			} else {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_registPackageName," + (System.currentTimeMillis() - startTime));
			}

			return retVal;
		}

		@Override
		public String queryToken(String account, String sdkVersion) {
			Logger.debug("ssoGetTokenInfo", "account=" + account + ", sdkVersion=" + sdkVersion);
            long startTime = System.currentTimeMillis();

			Context context = getApplicationContext();
			TokenDatabase db = SSOInterface.getDBHandler(context);
			db.open();

            String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
            if (callerPkg == null) callerPkg = "";

			int ret = authorizeAndUpdate(sdkVersion);
			if (ret < 0) {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_getTokenInfo," + (System.currentTimeMillis() - startTime));
				return null;
			}

            // Logged as success before the lookup, so a missing token still counts as a successful
            // sync.
            Logger.performance(Constants.performanceTag, "Sync", "success", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_getTokenInfo," + (System.currentTimeMillis() - startTime));

			return db.getToken(account);
		}

		@Override
		public String[] getTokenList(String sdkVersion) {
			Logger.debug("ssoGetTokenInfoAll", "sdkVersion=" + sdkVersion);
            long startTime = System.currentTimeMillis();

			Context context = getApplicationContext();
			TokenDatabase db = SSOInterface.getDBHandler(context);
			db.open();

            String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
            if (callerPkg == null) callerPkg = "";

			int ret = authorizeAndUpdate(sdkVersion);
			if (ret < 0) {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_getTokenInfoAll," + (System.currentTimeMillis() - startTime));
				return null;
			}

			String allTokens = db.getAllTokens();
			String[] tokens = null;
			if (allTokens != null && allTokens.length() > 0) {
				// The store returns one pipe-delimited string; the pipe is escaped because split
				// takes a regex. For example "t1|t2" gives ["t1","t2"].
				tokens = allTokens.split("\\|");
			}

            Logger.performance(Constants.performanceTag, "Sync", "success", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_getTokenInfoAll," + (System.currentTimeMillis() - startTime));

			return tokens;
		}

		@Override
		public String[] getFilteredTokens(String[] tokenInfos, String sdkVersion) {
			Logger.debug("ssoPutTokenInfoAll", "sdkVersion=" + sdkVersion);
            long startTime = System.currentTimeMillis();

			Context context = getApplicationContext();
			TokenDatabase db = SSOInterface.getDBHandler(context);
			db.open();
            String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
            if (callerPkg == null) callerPkg = "";

			int ret = authorizeAndUpdate(sdkVersion);
			if (ret < 0 ) {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_putTokenInfoAll," + (System.currentTimeMillis() - startTime));
				return null;
			}

			ret = db.saveTokens(tokenInfos);
			if (ret > 0) {
                Logger.performance(Constants.performanceTag, "Sync", "success", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_putTokenInfoAll," + (System.currentTimeMillis() - startTime));
			} else {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_putTokenInfoAll," + (System.currentTimeMillis() - startTime));
			}

			return null;
		}

		@Override
		public String getSsoStatus(String sdkVersion) {
			String ssoStatus = "";

			try {
				long startTime = System.currentTimeMillis();
				Context context = getApplicationContext();
                String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
                if (callerPkg == null) callerPkg = "";

				int ret = authorizeAndUpdate(sdkVersion);
				if (ret < 0) {
                    Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_getDeviceId," + (System.currentTimeMillis() - startTime));
					return ssoStatus;
				}

				AesCipher cipher = new AesCipher(
					context, Binder.getCallingUid());

				ssoStatus = cipher.encrypt(
					SsoUtils.getDeviceId(context, false));
			} catch(Exception e) {
				Logger.warn(e.toString());
			}

			return ssoStatus;
		}

		@Override
		public boolean verifyToken(String encryptedToken, String sdkVersion) {
			Logger.debug("ssoDeleteAccount", "sdkVersion=" + sdkVersion);
            long startTime = System.currentTimeMillis();

			Context context = getApplicationContext();
			TokenDatabase db = SSOInterface.getDBHandler(context);
			db.open();

            String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
            if (callerPkg == null) callerPkg = "";

			int retry = authorizeAndUpdate(sdkVersion);
			if (retry < 0) {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_deleteToken," + (System.currentTimeMillis() - startTime));
				return false;
			}

			boolean retVal = db.deleteToken(encryptedToken, false);
			if (retVal) {
                Logger.performance(Constants.performanceTag, "Sync", "success", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_deleteToken," + (System.currentTimeMillis() - startTime));
			} else {
                Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_deleteToken," + (System.currentTimeMillis() - startTime));
			}

			return retVal;
		}

		@Override
		public String[] getTokenNames(String sdkVersion, String callerInfo) {
			Logger.debug("ssoGetTokenInfoAllFor3rdPartyApp", "sdkVersion=" + sdkVersion);
            long startTime = System.currentTimeMillis();

            Context context = getApplicationContext();
            String callerInfoStr = null;
			new SSOInterface();

			AesCipher cipher = new AesCipher(
				context, Binder.getCallingUid());
			try {
				// If decryption fails, callerInfoStr stays null and is still passed to fromJson.
				callerInfoStr = cipher.decrypt(callerInfo);
			} catch (Exception e) {
				Logger.warn(e.toString());
			}

			SSOThirdPartyRequest callerInfoObj = JsonUtil.fromJson(
				callerInfoStr, SSOThirdPartyRequest.class);

			// requests older than three seconds are rejected
			if (callerInfoObj == null ||
				startTime - Long.parseLong(callerInfoObj.getTimestamp()) > 3000) {
                // Example: with a timestamp of 1000 and startTime of 4500 the difference is 3500 >
                // 3000, so null is returned. A non-numeric timestamp makes Long.parseLong throw,
                // and this method does not catch it.
                Logger.debug("timestamp expired !!!");
				return null;
			}

			String callerPkgName = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
            if (callerPkgName == null) callerPkgName = "";

			// Tokens are read only when the caller passes verification; otherwise the method
			// returns null.
			if (TokenSyncManager.verifyCallerApp(context, callerPkgName, callerInfoObj)) {
				TokenDatabase db = SSOInterface.getDBHandler(context);
				db.open();
				String allTokens = db.getAllTokens();
				String[] tokens = null;
				if (allTokens != null && allTokens.length() > 0) {
					tokens = allTokens.split("\\|");
				}

				// first entry holds the encrypted device id, the tokens follow
				int extra = (tokens == null ? 0 : tokens.length) + 1;
				// For example, 2 stored tokens give 3 slots: [encrypted device id, encrypted t1,
				// encrypted t2]. With no tokens, only the device id slot exists.
				String[] encTokens = new String[extra];
				int i = 0;

				String deviceId = SsoUtils.getDeviceId(context, false);
				try {
					// If encryption throws, slot 0 stays null and the array is still returned.
					encTokens[i] = cipher.encrypt(deviceId);
				} catch (Exception e) {
					Logger.warn(e.toString());
				}

                // Logged as success before the tokens are encrypted, so per-token failures do not
                // change this entry.
                Logger.performance(Constants.performanceTag, "Sync", "success", getApplicationContext().getApplicationInfo().packageName, callerPkgName + "_getTokenInfoAllFor3rdPartyApp," + (System.currentTimeMillis() - startTime));

				if (tokens != null && tokens.length > 0) {
					i = 1;

					for (String token : tokens) {
						try {
							encTokens[i] = cipher.encrypt(token);
							Logger.debug("_GET_3RD_, encrypted token=" + encTokens[i]);
						} catch (Exception e) {
							Logger.warn("_GET_3RD_, " + e.toString());
						}
						// Incremented outside the try, so a failed token leaves a null slot and
						// later tokens stay at their positions.
						i++;
					}
				}

				return encTokens;
			}

			return null;
		}

		@Override
		public boolean removeToken(String deviceId, String sdkVersion) {
			boolean retVal = false;

			try {
				long startTime = System.currentTimeMillis();
				Context context = getApplicationContext();
                String callerPkg = SsoUtils.getPackageForUid(context, Binder.getCallingUid());
                if (callerPkg == null) callerPkg = "";

				int ret = authorizeAndUpdate(sdkVersion);
				if (ret < 0) {
                    Logger.performance(Constants.performanceTag, "Sync", "fail", getApplicationContext().getApplicationInfo().packageName, callerPkg + "_putDeviceId," + (System.currentTimeMillis() - startTime));
					return retVal;
				}
				AesCipher cipher = new AesCipher(
					context, Binder.getCallingUid());

				String decDeviceId = cipher.decrypt(deviceId);
				SsoUtils.saveDeviceId(context, decDeviceId);

				retVal = true;
			} catch (Exception e) {
				Logger.warn(e.toString());
			}

			return retVal;
		}
	};

	// checks the calling package natively and records today's date for it
	private int authorizeAndUpdate(String sdkVersion) {
		// Returns -1 when the native check fails. Otherwise returns 1 or 0 depending on whether
		// updatePackage succeeded.
		int retry = 0;

        Context context = getApplicationContext();
        // No null check: a caller with no resolvable package is passed to AuthCheck and
        // updatePackage as null.
        String pkgName = SsoUtils.getPackageForUid(context, Binder.getCallingUid());

		try {
			// Only a return value of exactly 1 counts as authorized; any other value, or an
			// exception, makes the method return -1.
			retry = JNIModule.AuthCheck(context, pkgName);
		} catch (Exception e) {
			Logger.warn(e.toString());
			retry = -1;
		}

		if (retry != 1) {
			Logger.debug("Auth fail:" + pkgName);
			return -1;
		}

		String ymdTime = "";
		try {
			// On ParseException, ymdTime stays "" and updatePackage is still called with it.
			ymdTime = SsoUtils.formatTime(
				"yyyyMMdd", System.currentTimeMillis());
		} catch (ParseException e) {
			Logger.error(e.getMessage());
		}

		Logger.debug("do update");

		// The package update uses the service itself as context, while the lookup above uses the
		// application context.
		return SSOInterface.getDBHandler(this).updatePackage(
			pkgName, ymdTime) ? 1 : 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Logger.debug("_ssolib_token_", "");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Logger.debug("end");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		Logger.debug("_ssolib_token_", "intent=" + intent + ", flag=" + flag + ", startId=" + startId);
		// Clears pending commands and calling identity through the stub class's static methods on
		// each start command.
		if (binder != null) {
			IBindService.BindServiceStub.flushPendingCommands();
			IBindService.BindServiceStub.clearCallingIdentity();
		}

		// START_NOT_STICKY means the system does not recreate the service after killing it unless
		// new start intents are pending.
		return Service.START_NOT_STICKY;
	}
}
