/*
 * Fetches third-party SSO tokens on a worker thread, then logs in with whatever tokens the local
 * store holds or falls back to a webview-style authorize on the main thread; separately, it checks
 * a calling app with the server and stores the tokens it returns. startTokenSync starts a
 * TokenSyncThread, which clears the token map and database, then sends a type 4 sync request
 * carrying a JSON client request; the BindResultCallback acts only on type 4 results. Outcomes go
 * into the static SSOInterface.lastResult, and finishRequest runs on the main looper whenever
 * login is not COMMON_SUCCESS. verifyCallerApp is separate and synchronous: key fetch, encrypted
 * session key and device id, HMAC-signed credential, validation request, then decrypt-and-save.
 */
package tid.sktelecom.ssolib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.PublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.HmacSigner;
import tid.sktelecom.ssolib.core.JsonUtil;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.RequestValidator;
import tid.sktelecom.ssolib.core.ResultCode;
import tid.sktelecom.ssolib.core.RsaUtil;
import tid.sktelecom.ssolib.core.SsoUtils;
import tid.sktelecom.ssolib.http.SyncHttpClient;
import tid.sktelecom.ssolib.model.HttpSyncResponse;
import tid.sktelecom.ssolib.model.LoginWithWebviewParam;
import tid.sktelecom.ssolib.model.SSOExtendedResponse;
import tid.sktelecom.ssolib.model.SSORequest;
import tid.sktelecom.ssolib.model.SSOThirdPartyRequest;
import tid.sktelecom.ssolib.model.SSOToken;
import tid.sktelecom.ssolib.prefs.EncryptedPreferences;
import tid.sktelecom.ssolib.service.BindResultCallback;
import tid.sktelecom.ssolib.sync.SyncTokenTask;

public class TokenSyncManager {
	private Context context;
	/**
	 * Only the keys client_id, client_secret and nonce are read here; the whole map is also passed
	 * on to authorize and loginWithTokenList.
	 */
	private HashMap<String, String> params;
	private SSOInterface.ResultCallback callback;

	public TokenSyncManager(Context context,
			HashMap<String, String> params, SSOInterface.ResultCallback callback) {
		this.context = context;
		this.params = params;
		this.callback = callback;
	}

	/**
	 * Each call starts its own thread and returns at once, so the outcome reaches the caller only
	 * through callback.
	 */
	public void startTokenSync() {
		TokenSyncThread tokenSyncThread = new TokenSyncThread(context, params, callback);
		tokenSyncThread.start();
	}
	
	public class TokenSyncThread extends Thread {
		private Context context;
		private HashMap<String, String> params;
		private SSOInterface.ResultCallback callback;

		public TokenSyncThread(Context context,
				HashMap<String, String> params, SSOInterface.ResultCallback callback) {
			this.context = context;
			this.params = params;
			this.callback = callback;
		}

		public void run() {
			// One SSOInterface is made per run and captured by the callback, so authorize and
			// loginWithTokenList share it.
			final SSOInterface ssoInterface = new SSOInterface();
			SyncTokenTask syncTokenTask = new SyncTokenTask(context, new BindResultCallback() {
				@Override
				public void onResult(final int syncType, boolean status, String[] value) {
					Logger.debug("SyncTokenTask syncType=" + syncType + ", Status=" + status + ", Value=" + value);
					// sync type 4: third-party token fetch
					if (syncType == 4) {
						Logger.debug("_GET_3RD_, run internalSsoLogin after GET_3RD");

						// The database is read again after the sync, so the list holds what the
						// sync wrote, not what existed before.
						ArrayList<SSOToken> tokenList = SSOInterface
								.getDBHandler(context).getTokenList();
						if (tokenList.size() == 0) {
							Logger.debug("_GET_3RD_, token list empty.... loginWithWebview");
							// authorize is posted to the main looper because this callback may
							// arrive on any thread.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									LoginWithWebviewParam loginParam = new LoginWithWebviewParam();
									loginParam.setServiceType("10");
									SSOInterface.lastResult = ssoInterface
											.authorize(params, loginParam, callback);
									// Any result other than COMMON_SUCCESS ends the request here;
									// on success nothing more is done in this block.
									if (SSOInterface.lastResult != ResultCode.COMMON_SUCCESS) {
										SSOInterface.finishRequest(callback);
									}
								}
							});
						} else {
							Logger.debug("_GET_3RD_, token list not empty.... internalSsoLogin");
							SSOInterface.lastResult = ssoInterface.loginWithTokenList(context, params, tokenList, callback);
							if (SSOInterface.lastResult != ResultCode.COMMON_SUCCESS) {
								// finishRequest always runs on the main thread: called directly if
								// already there, otherwise posted.
								if (Looper.myLooper() == Looper.getMainLooper()) {
									SSOInterface.finishRequest(callback);
								} else {
									Handler handler = new Handler(Looper.getMainLooper());
									handler.post(new Runnable() {
										@Override
										public void run() {
											SSOInterface.finishRequest(callback);
										}
									});
								}
							}
						}
					}
				}
			});

			// tokenMap 초기화
			syncTokenTask.updateTokenMap((String)null);

			// SSO Token Database 초기화
			SSOInterface.getDBHandler(context).reset(false);

			// The count is only logged; nothing below depends on whether reset(false) left tokens
			// behind.
			ArrayList<SSOToken> tokenList = SSOInterface.getDBHandler(context).getTokenList();
			if (tokenList != null && tokenList.size() > 0) {
				Logger.warn("_GET_3RD_, token database is not empty! count="+tokenList.size());
			} else {
				Logger.warn("_GET_3RD_, token database is empty!");
			}
			
			SSOThirdPartyRequest request = new SSOThirdPartyRequest();
			request.setClientId(params.get("client_id"));
			request.setClientSecret(params.get("client_secret"));
			request.setNonce(params.get("nonce"));
			request.setServerUrl(Constants.getHostUrl());
			request.setTimestamp(Long.toString(System.currentTimeMillis()));
			String jsonString = request.getJsonString();
			// The type 4 in this array is the value the callback above tests, so changing one
			// means changing the other; the second element is the JSON body built just above.
			syncTokenTask.requestSync(new Object[]{Integer.valueOf(4), jsonString});
		}
	}
	
	/**
	 * Returns true only when the key fetch succeeds, the request passes validation, the response
	 * has no error code, the token list is non-null with validate_yn "Y", and the decrypt-and-save
	 * loop throws nothing.
	 */
	public static boolean verifyCallerApp(Context context, String clientAppName, SSOThirdPartyRequest request) {
		// One timestamp is shared by the credential, the body timestamp and every elapsed-time
		// log, so they all describe the same instant.
		long nowMillis = System.currentTimeMillis();
		// Any non-success result from the RSA key fetch returns false before any request is built.
		ResultCode result = SSOInterface.fetchRsaKeySync(new SSORequest());
		if (ResultCode.COMMON_SUCCESS != result) {
			return false;
		}

		SSORequest ssoRequest = new SSORequest();
		String pkgName = context.getApplicationInfo().packageName;

		HashMap<String, String> oidc = new HashMap<String, String>();
		oidc.put("client_id", request.getClientId());
		oidc.put("client_secret", request.getClientSecret());
		oidc.put("nonce", request.getNonce());

		ssoRequest.setClientType("ANDROID");
		ssoRequest.setOidc(oidc);
		ssoRequest.getDeviceInfo().setImei(SsoUtils.clearDeviceId(context));
		ssoRequest.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(context, false));
		ssoRequest.getDeviceInfo().setAppName(pkgName);

		EncryptedPreferences preferences = new EncryptedPreferences(context);
		String sessionKey = null;
		String deviceId = null;
		String aesKey = null;
		try {
			// The key of this cipher is sent RSA-encrypted as sessionKey and kept in aesKey, so a
			// new AesCipher built from aesKey later can decrypt the returned tokens; any exception
			// here, such as an unusable stored modulus or exponent, returns false.
			AesCipher cipher = new AesCipher(null);
			PublicKey key = RsaUtil.createPublicKey(
					preferences.getEncrypted("PREF_RSA_MODULUS", ""),
					preferences.getEncrypted("PREF_RSA_EXPONENT", ""));

			// sessionKey 생성
			sessionKey = RsaUtil.encrypt(cipher.getEncodedKey(), key);
			// deviceId 생성
			deviceId = cipher.encrypt(SsoUtils.getStoredOrDeviceId(context));
			aesKey = cipher.getEncodedKey();
		} catch (Exception e) {
			Logger.warn(e.toString());
			return false;
		}

		ssoRequest.getBodyData().setClientAppName(clientAppName);
		// If signing throws, clientAppHash stays empty and the request still goes on to
		// validation.
		String clientAppHash = "";
		// encodedHash 생성
		String clientSigHash = RsaUtil.encodeBase64(SsoUtils
				.getSignatureHash(context, clientAppName));
		// For client id "abc", signature hash "h" and nowMillis 42 this builds "abc#Th#I42#D".
		String credential = request.getClientId() + "#T" + clientSigHash + "#I" + nowMillis + "#D";
		HmacSigner hmacSigner = new HmacSigner();
		try {
			clientAppHash = hmacSigner.sign(credential, "YOUR_HMAC_SECRET_KEY");
		} catch (Exception e) {
			Logger.warn(e.toString());
		}
		
		ssoRequest.getBodyData().setKID(
				preferences.getEncrypted("PREF_RSA_KID", null));
		ssoRequest.getBodyData().setUnifiedDeviceId(deviceId);
		ssoRequest.getBodyData().setSessionKey(sessionKey);
		ssoRequest.getBodyData().setClientAppHash(clientAppHash);
		ssoRequest.getBodyData().setTimestamp(Long.toString(nowMillis));
		
		String endPoint = "/sso/api/v1/clientvalidate.do";
		Logger.performance(Constants.performanceTag, "verifyCallerApp",
				"start", pkgName, endPoint + ","
						+ (System.currentTimeMillis() - nowMillis));

		// The clone is taken before validation; the original is checked, while the clone's JSON is
		// what gets sent.
		SSORequest deepCopyRequest = (SSORequest)ssoRequest.clone();
		// Request 클래스에 대해서 유효성 검사
		if (RequestValidator.isValidRequest(ssoRequest, endPoint)) {

			SyncHttpClient syncHttpClient = new SyncHttpClient(context);
			syncHttpClient.setUrl(endPoint);
			syncHttpClient.addParams(deepCopyRequest.getJsonString());
			HttpSyncResponse res = syncHttpClient.execute2();
			// A missing response or missing result body ends with false after logging elapsed
			// time.
			if (res == null || res.getResult() == null) {
				// 应答= null
				Logger.performance(Constants.performanceTag, "verifyCallerApp",
						"fail:res=null or result=null", pkgName,
						endPoint + "," + (System.currentTimeMillis() - nowMillis));
				return false;
			}
			SSOExtendedResponse response = JsonUtil
					.fromJson(res.getResult(),
							SSOExtendedResponse.class);
			if (response == null){
				// 应答= null
				Logger.performance(Constants.performanceTag, "verifyCallerApp",
						"fail:response=null", pkgName,
						endPoint + "," + (System.currentTimeMillis() - nowMillis));
				return false;
			}

			// An empty error code counts as no error; any other value returns false.
			if (response.getErrorCode() != null
					&& !"".equals(response.getErrorCode())) {
				// 返回code非空
				Logger.performance(Constants.performanceTag, "verifyCallerApp",
						"response.getErrorCode()=" + response.getErrorCode(),
						pkgName,
						"/sso/api/v1/applist.do,"
								+ (System.currentTimeMillis() - nowMillis));
				return false;
			}

			String validate_yn = response.getValidateYn();
			// 将内部的json串转为Object格式。
			String string = JsonUtil.toJson(response.getSsoTokenSetList());
			List<SSOExtendedResponse.SSOTokenSet> list = JsonUtil.fromJsonList(string,
					SSOExtendedResponse.SSOTokenSet[].class);
			// Both a parsed list and validate_yn exactly "Y" are needed; otherwise false.
			if (list != null && "Y".equals(validate_yn)) {
				try {
					AesCipher cipher = new AesCipher(aesKey);
					for (int i = 0; i < list.size(); i++) {
						SSOExtendedResponse.SSOTokenSet item = list.get(i);
						String ssoToken = cipher.decrypt(item.getSSOToken());
						String ssoLoginID = item.getSSOLoginID();
						String ssoSessionID = item.getSSOSessionID();
						String ssoRealYN = item.getSSORealYN();
						String ssoCreateDate = item.getSSOCreateDate();
						String ssoMdnId = SsoUtils.trimNullable(item.getSsoMdnId());
						String emailVerifiedYn = SsoUtils.trimNullable(item.getEmailVerifiedYn());
						String mdnVerifiedYn = SsoUtils.trimNullable(item.getMdnVerifiedYn());
						// When the SSO create date is absent the item's general create date is
						// used instead.
						if (ssoCreateDate == null) {
							ssoCreateDate = item.getCreateDate();
						}
						
						// An item whose token decrypts to null, or that lacks login id, session
						// id, real flag or create date, is only logged and skipped; the loop goes
						// on, so the method can return true having saved nothing.
						if (ssoToken != null) {
							if ((ssoLoginID != null) && (ssoSessionID != null) && (ssoRealYN != null) && (ssoCreateDate != null))
		                    {
		                        long millis;
		                        try {
		                            // The pattern expects 14 digits, year through second; if
		                            // parsing fails the current time is stored instead.
		                            millis = SsoUtils.parseTime("yyyyMMddHHmmss", ssoCreateDate);
		                        } catch (ParseException e) {
		                        	Logger.error(e.getMessage());
		                        	millis = System.currentTimeMillis();
		                        }
		                        
		                        SSOInterface.getDBHandler(context).saveToken(ssoLoginID, ssoSessionID, ssoToken, ssoRealYN, millis, false, ssoMdnId, emailVerifiedYn, mdnVerifiedYn);
		                    } else {
		                    	Logger.performance(Constants.performanceTag, "verifyCallerApp",
		        						"validate_yn=" + response.getValidateYn(),
		        						pkgName,
		        						endPoint+","
		        								+ (System.currentTimeMillis() - nowMillis));
		                    }
						} else {
							Logger.performance(Constants.performanceTag, "verifyCallerApp",
	    						"validate_yn=" + response.getValidateYn(),
	    						pkgName,
	    						endPoint+","
	    								+ (System.currentTimeMillis() - nowMillis));
						}
					}
				} catch (Exception e) {
					Logger.performance(Constants.performanceTag, "verifyCallerApp",
	    						"validate_yn=" + response.getValidateYn(),
	    						pkgName,
	    						endPoint+","
	    								+ (System.currentTimeMillis() - nowMillis));
					return false;
				}
			} else {
				Logger.performance(Constants.performanceTag, "verifyCallerApp",
						"validate_yn=" + response.getValidateYn(),
						pkgName,
						endPoint+","
								+ (System.currentTimeMillis() - nowMillis));
				return false;
			}

		} else {
			// 유효하지 않은 request parameter
			return false;
		}
		// Reached only after the loop finishes without an exception.
		return true;
	}
}
