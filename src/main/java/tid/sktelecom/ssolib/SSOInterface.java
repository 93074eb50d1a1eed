/*
 * Static single sign-on facade. Each public entry point checks the shared ready flag, stores the
 * caller's context, picks a service type and hands off to one of several paths: authorize (web
 * page login), ssoLoginWithUserId (token login over HTTP), loginWithCustomTab (browser or
 * processor login), or the logout and validate paths. Those paths first call fetchRsaKey, which
 * caches the server's RSA key in encrypted preferences. They then encrypt tokens with a fresh AES
 * key, whose RSA-wrapped form travels as the session key, so the reply can be decrypted with that
 * same key. Returned tokens are saved in TokenDatabase and passed to SyncTokenTask; progress lives
 * in the static lastResult and channelResult until finishRequest delivers them once through
 * SendResultTask and reopens the ready gate. initializeSDK must run first: most paths retry it
 * lazily but still report not-initialized for that call.
 */
package tid.sktelecom.ssolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.security.PublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tid.sktelecom.ssolib.browser.BrowserResolver;
import tid.sktelecom.ssolib.callback.AddedResultCallback;
import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.JsonUtil;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.PerfTimer;
import tid.sktelecom.ssolib.core.RequestValidator;
import tid.sktelecom.ssolib.core.ResultCode;
import tid.sktelecom.ssolib.core.RsaUtil;
import tid.sktelecom.ssolib.core.SsoUtils;
import tid.sktelecom.ssolib.core.TokenGenerator;
import tid.sktelecom.ssolib.error.SsoException;
import tid.sktelecom.ssolib.http.HttpRequester;
import tid.sktelecom.ssolib.http.ResultDispatcher;
import tid.sktelecom.ssolib.http.SyncHttpClient;
import tid.sktelecom.ssolib.model.HttpSyncResponse;
import tid.sktelecom.ssolib.model.LoginWithUserIdParam;
import tid.sktelecom.ssolib.model.LoginWithWebviewParam;
import tid.sktelecom.ssolib.model.SSORequest;
import tid.sktelecom.ssolib.model.SSOResponse;
import tid.sktelecom.ssolib.model.SSOToken;
import tid.sktelecom.ssolib.model.SelectUserIdParam;
import tid.sktelecom.ssolib.prefs.EncryptedPreferences;
import tid.sktelecom.ssolib.prefs.TokenDatabase;
import tid.sktelecom.ssolib.service.BindResultCallback;
import tid.sktelecom.ssolib.sync.SyncTokenTask;

/**
 * All state is static, so every instance shares a single request in flight and the instance
 * methods only reach the static fields.
 */
public class SSOInterface {
    /**
     * True when no request is in flight; entry points reject calls while it is false.
     * finishRequest, openWebPage, selectUserId and the key callbacks of exchangeSSOToken and
     * loginWithCustomTab set it back to true. It starts true so the first call passes.
     */
    private static boolean ready = true;
    /**
     * Callback for the screen opened by selectUserId or openWebPage; while it is non-null a second
     * screen is refused. It is cleared by the callback itself when invoked and by finishRequest.
     */
    protected static SSOCallback pendingCallback;
    /**
     * Shared sync task created lazily by getTokenSyncTask with the first context it sees.
     */
    private static SyncTokenTask tokenSyncTask;
    /**
     * The asynchronous requester currently waiting for a reply, kept so cancelRequest can stop it;
     * each listener clears it once its reply arrives.
     */
    private static HttpRequester httpClient;
    /**
     * Context from the most recent entry call or initializeSDK; used for preferences, the database
     * and launching activities, and replaced by each entry point.
     */
    private static Context context;
    /**
     * clientId and the fields below are set by initializeSDK and replayed whenever a path retries
     * initialization lazily.
     */
    private static String clientId;
    private static String clientName;
    private static String appName;
    private static boolean realNameYn;
    private static boolean channelLogin;

    /**
     * Starts as the non-third-party type; only setThirdPartyApp changes it, and isThirdPartyApp
     * reads it to send ssoLogin and ssoLoginIdList down their third-party branches.
     */
    private static ChannelAppType channelAppType = ChannelAppType.ChannelAppTypeSKT;

    /**
     * Set true at the end of initializeSDK's locked section; it stays false when the arguments are
     * null or changeKey fails.
     */
    private static boolean initialized;
    /**
     * Set when changeKey returns -1; not-initialized paths then report
     * COMMON_ERROR_READ_PHONE_STATE instead of NOT_INITAILIZE.
     */
    private static boolean phoneStateError;
    /**
     * Serialises the RSA key reset and the first-run app list work between concurrent
     * initializeSDK calls.
     */
    private static final Object lock = new Object();
    /**
     * Single database handle created lazily by getDBHandler from the first context given.
     */
    private static TokenDatabase tokenDatabase;
    /**
     * Set by the server branch of ssoLoginIdList and cleared by finishRequest.
     */
    private static HashMap<String, Object> extraResult;
    /**
     * Extra key-value data returned with the result. Flows reset it to null at their start, and
     * finishRequest substitutes an empty map when it is still null.
     */
    private static HashMap<String, String> channelResult;

    /**
     * Tokens returned by the server login id list in ssoLoginIdList; on a migrated store,
     * ssoAutoLogin and ssoLogout look a login id up here before falling back to the stored access
     * token.
     */
    private static List<SSOToken> ssoTokenList;
    /**
     * Status of the current request, overwritten by each asynchronous step; finishRequest sends it
     * only when non-null and then clears it.
     */
    static ResultCode lastResult;

    /**
     * Channel type of the host app; setThirdPartyApp chooses between two of these and
     * isThirdPartyApp compares against the third-party one.
     */
    private enum ChannelAppType {
        ChannelAppTypeNone, ChannelAppTypeSKT, ChannelAppTypeThirdParty;
    }

    /**
     * SDK result callback.
     */
    public interface ResultCallback {
        /**
         * Maps delivered through finishRequest or sendErrorResult carry at least the error and
         * error_description entries.
         */
        void onResult(HashMap<String, String> result);
    }

    /**
     * Callback for the multi-app-link flows: it takes the multi_app_link_tokens entry out of the
     * result map and parses it into channel/token pairs before calling the two-argument onResult.
     * Entries are separated by '||' and each entry splits on ':'. Example: 'a:1||b:2||c' gives
     * {a=1, b=2}; 'c' has no colon and is dropped.
     */
    public abstract static class MultiAppLinkResultCallback implements ResultCallback {
        public abstract void onResult(HashMap<String, String> result, HashMap<String, String> multiTokens);

        @Override
        public void onResult(HashMap<String, String> result) {
            // Stays null when the result is null, has no multi_app_link_tokens key, or the value
            // is empty, so subclasses must accept a null second map.
            HashMap<String, String> multiAppLinkMap = null;
            if (result != null) {
                if (result.containsKey("multi_app_link_tokens")) {
                    String value = result.get("multi_app_link_tokens");
                    if (!TextUtils.isEmpty(value)) {
                        multiAppLinkMap = new HashMap<String, String>();
                        // split takes a regex, so both pipe characters are escaped to match the
                        // literal '||' separator.
                        String[] channels = value.split("\\|\\|");
                        if (channels != null && channels.length > 0) {
                            for (int i = 0; i < channels.length; i++) {
                                String[] item = channels[i].split(":");
                                // Parts past the second are ignored. Example: 'd:e:f' stores d=e.
                                if (item != null && item.length >= 2) {
                                    if (item[0] != null && item[1] != null) {
                                        multiAppLinkMap.put(item[0], item[1]);
                                    }
                                }
                            }

                        }
                    }
                }
                // The raw entry is removed even when it was empty, so a non-null map handed to the
                // subclass no longer holds the encoded string.
                result.remove("multi_app_link_tokens");
            }
            // Called for every delivery, including a null result, so the subclass gets exactly one
            // call with both arguments.
            onResult(result, multiAppLinkMap);
        }
    }

    /**
     * Internal callback for the SDK's request steps.
     */
    protected interface SSOCallback {
        /**
         * The first argument is a status word such as OK, FAIL, CANCEL, NEWID or SELECTID; the
         * second carries data such as a JSON body, a chosen login id, or null.
         */
        void onResult3(String resultString1, String resultString2);
    }

    /**
     * Logs out with a token object supplied by the caller instead of the database copy; ssoLogout
     * passes entries taken from the server-provided ssoTokenList.
     */
    protected static ResultCode logoutBySSOToken(final Context context, final HashMap<String, String> oidcMap,
                                                 final String loginId, final boolean isClose, final boolean isLocalAutoLogin,
                                                 final SSOToken requestSSOToken, final ResultCallback callback) {
        Logger.debug(Logger.getTag(), "logoutBySSOToken");

        return logoutInternal(context, oidcMap, loginId,
                isClose, isLocalAutoLogin, null, requestSSOToken, callback);
    }

    /**
     * Passes both the access token and the token object as null, so logoutInternal looks the token
     * up in TokenDatabase by login id and isLocalAutoLogin.
     */
    protected static ResultCode logoutByLoginId(final Context context,
                                                final HashMap<String, String> oidcMap, final String loginId, final boolean isClose,
                                                final boolean isLocalAutoLogin,
                                                final ResultCallback callback) {
        return logoutInternal(context, oidcMap, loginId, isClose,
                isLocalAutoLogin, null, null, callback);
    }

    /**
     * Uses the stored access token for the login id. With none stored it returns
     * COMMON_ERROR_NO_TOKENS at once and sends no request, leaving the caller to finish.
     */
    protected static ResultCode logoutByAccessToken(Context context, HashMap<String, String> oidcMap, String loginId,
                                                    boolean isClose, boolean isLocalAutoLogin, ResultCallback callback) {
        Logger.debug(Logger.getTag(), "logoutByAccessToken");
        String accessToken = getDBHandler(context).getAccessToken(loginId);
        if (!TextUtils.isEmpty(accessToken)) {
            return logoutInternal(context, oidcMap, loginId, isClose, isLocalAutoLogin, accessToken, null, callback);
        }
        return ResultCode.COMMON_ERROR_NO_TOKENS;
    }

    /**
     * Shared logout. Once the RSA key is available, it encrypts either the access token or the SSO
     * token with a per-request AES key, sends it with the RSA-wrapped AES key to the logout
     * endpoint, and removes the local copies when the reply arrives. The returned code only says
     * whether the key step started; the real outcome reaches callback later.
     */
    protected static ResultCode logoutInternal(
            final Context context,
            final HashMap<String, String> oidcMap,
            final String loginId,
            final boolean isClose,
            final boolean isLocalAutoLogin,
            final String accessToken,
            final SSOToken requestSSOToken,
            final ResultCallback callback) {
        // Preferences are opened on the stored static context rather than on the context argument;
        // the RSA key parts are read from them inside the callback.
        final EncryptedPreferences prefs = new EncryptedPreferences(SSOInterface.context);
        // Even when the lazy initializeSDK call below succeeds, this call still returns an error,
        // so the caller has to issue the logout again. After a changeKey phone state failure the
        // code is READ_PHONE_STATE; otherwise it is NOT_INITAILIZE.
        if (initialized == false) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            } else {
                return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
            }
        }

        final SSORequest req = new SSORequest();
        req.setOidc(oidcMap);

        // Fetch the RSA key first
        return lastResult = fetchRsaKey(req, false, new SSOCallback() {
            @Override
            public void onResult3(String resultCode, String resultData) {
                // A failed key fetch ends the request with COMMON_ERROR_RSA_KEY_FAIL before any
                // token is touched. isClose chooses finishRequest, which resets shared state, over
                // sendErrorResult, which only delivers the error map.
                if ("OK".equals(resultCode) == false) {
                    lastResult = ResultCode.COMMON_ERROR_RSA_KEY_FAIL;
                    if (isClose) {
                        finishRequest(callback);
                    } else {
                        sendErrorResult(context, callback, lastResult);
                    }
                    return;
                }

                String accessTokenEnc = null;
                SSOToken ssoToken;
                String sessionKey = null;

                try {
                    // A new cipher for this request; its key is read back through getEncodedKey
                    // below and sent RSA-encrypted, so the server can decrypt the token fields.
                    AesCipher aes = new AesCipher(null);
                    String modulus = prefs.getEncrypted("PREF_RSA_MODULUS", "");
                    String exponent = prefs.getEncrypted("PREF_RSA_EXPONENT", "");
                    // Built from the modulus and exponent saved by fetchRsaKey; a missing or
                    // malformed value throws and lands in the ENCRYPT_FAIL branch.
                    PublicKey pk = RsaUtil.createPublicKey(modulus, exponent);
                    // A passed access token takes precedence: the SSO token lookup is skipped and
                    // ssoToken stays null. The success handler then deletes only the access token
                    // and requests no sync.
                    if (!TextUtils.isEmpty(accessToken)) {
                        accessTokenEnc = aes.encrypt(accessToken);
                        req.getBodyData().setAccessToken(accessTokenEnc);
                        ssoToken = null;
                    } else {
                        // Use the stored token unless one was passed in
                        if (requestSSOToken == null) {
                            ssoToken = getDBHandler(SSOInterface.context).findToken(loginId, isLocalAutoLogin);
                        } else {
                            ssoToken = requestSSOToken;
                        }

                        // With no token found, the body carries no token fields, and
                        // RequestValidator decides whether the request may still go out.
                        if (ssoToken != null) {
                            accessTokenEnc = aes.encrypt(ssoToken.getSSOToken());
                            req.getBodyData().setSSOSessionID(ssoToken.getSessionID());
                            req.getBodyData().setSSOToken(accessTokenEnc);
                        }
                    }

                    String aesKey = aes.getEncodedKey();
                    // The wrapped AES key is the session key that accompanies the encrypted token.
                    sessionKey = RsaUtil.encrypt(aesKey, pk);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    lastResult = ResultCode.COMMON_ERROR_ENCRYPT_FAIL;
                    finishRequest(callback);
                    return;
                }

                req.setClientType("ANDROID");
                req.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
                req.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
                req.getDeviceInfo().setAppName(appName);
                req.getBodyData().setSessionKey(sessionKey);
                // The KID sent with the session key is the identifier fetchRsaKey saved together
                // with the modulus and exponent.
                req.getBodyData().setKID(prefs.getEncrypted("PREF_RSA_KID", null));
                req.getBodyData().setLocalAutoLoginYN(isLocalAutoLogin ? "Y" : "N");

                // The validator is keyed by 2005 for this request; a rejection ends with
                // INVAILD_PARAM before any network call.
                if (RequestValidator.isValidRequest(req, "2005") == false) {
                    lastResult = ResultCode.COMMON_ERROR_INVAILD_PARAM;
                    finishRequest(callback);
                    return;
                }

                HttpRequester requester = new HttpRequester(SSOInterface.context);
                requester.addParamsJson(req.getJsonString());

                // The start time feeds only the performance log lines.
                final long startTime = System.currentTimeMillis();
                // Copied into a final local because the anonymous listener can capture only
                // effectively final variables.
                final SSOToken foundToken = ssoToken;
                requester.send("/sso/api/v1/ssologout.do",
                        HttpRequester.RequestType.SEND_TYPE_JSON, new ResultDispatcher(
                                new ResultDispatcher.ResultListener() {
                                    @Override
                                    public void onResult(String logoutCode, String logoutData) {
                                        // Clearing the stored requester keeps cancelRequest from
                                        // stopping a request that has already answered.
                                        httpClient = null;
                                        // Success is recorded for any reply; logoutCode and
                                        // logoutData are not examined before the local copies are
                                        // removed below.
                                        lastResult = ResultCode.COMMON_SUCCESS;
                                        Logger.performance(Constants.performanceTag,
                                                "API Call",
                                                "success", appName,
                                                "/sso/api/v1/ssologout.do,"
                                                        + (System.currentTimeMillis() - startTime));

                                        if (!TextUtils.isEmpty(accessToken)) {
                                            getDBHandler(SSOInterface.context).deleteAccessToken(loginId);
                                        }

                                        // Only a token that was actually sent is deleted. The
                                        // deletion uses the same isLocalAutoLogin flag as the
                                        // lookup, so the matching row goes.
                                        if (foundToken != null) {
                                            getDBHandler(SSOInterface.context).deleteToken(loginId,
                                                    isLocalAutoLogin);

                                            // Shared tokens are also reported to SyncTokenTask as
                                            // sync type 2 with the token's login id; local
                                            // auto-login tokens are only removed from the
                                            // database.
                                            if (!isLocalAutoLogin) {
                                                SyncTokenTask syncTask = getTokenSyncTask(SSOInterface.context);
                                                syncTask.requestSync(new Object[]{
                                                        Integer.valueOf(2),
                                                        foundToken.getLoginID()});
                                            }
                                        }

                                        if (lastResult != ResultCode.COMMON_SUCCESS) {
                                            Logger.performance(Constants.performanceTag,
                                                    "API Call",
                                                    "fail", appName,
                                                    "/sso/api/v1/ssologout.do ["
                                                            + lastResult.getCode() + "],"
                                                            + (System.currentTimeMillis() - startTime));
                                        }

                                        Logger.debug("logout isClose : " + isClose);
                                        // ssoLogout passes isClose true, so the result goes
                                        // through finishRequest and the ready gate reopens.
                                        if (isClose) {
                                            finishRequest(callback);
                                        } else {
                                            sendErrorResult(context, callback,
                                                    lastResult);
                                        }
                                    }
                                }));

                // Stored after send so cancelRequest can stop the request until the listener above
                // clears it.
                httpClient = requester;
            }
        });
    }

    /**
     * Builds a fixed service type 12 request for the login id. loginWithCustomTab routes type 12
     * to SSOLoginProcessor.loginWithAccessToken rather than to the browser. The returned code is
     * also left in lastResult for the caller's finish check.
     */
    private ResultCode unifiedSSOAutoLogin(HashMap<String, String> oidcMap, String loginId, boolean isWidget,
                                           boolean isBackground, ResultCallback callback) {
        Logger.performance(Constants.performanceTag, "SDK Call", "success", appName, "unifiedSSOAutoLogin");
        PerfTimer.reset();
        LoginWithWebviewParam param = new LoginWithWebviewParam();
        param.setServiceType("12");
        param.setServiceTypeChangeAble(false);
        param.setLoginID(loginId);
        param.setMergeLoginID(null);
        param.setIsWidget(isWidget);
        param.setIsBackground(isBackground);
        param.setLinkChannelName(null);
        param.setLinkChannelID(null);
        param.setLinkIsRealName(false);
        return lastResult = loginWithCustomTab(oidcMap, param, callback);
    }

    /**
     * Passes a null token so ssoLoginWithUserId looks the token up in TokenDatabase. Used by
     * account selection, channel auto login and the single network retry.
     */
    private ResultCode loginWithUserId(HashMap<String, String> oidcMap, LoginWithUserIdParam param,
                                       ResultCallback callback) {
        return ssoLoginWithUserId(oidcMap, param, null, callback);
    }

    /**
     * Token login over HTTP: it encrypts the stored SSO token, posts it to the login endpoint and
     * interprets the reply. The synchronous return is one of four outcomes: INVAILD_PARAM for an
     * empty login id, NO_TOKENS when no token is stored, a not-initialized error, or fetchRsaKey's
     * code. Server error codes in Constants.authCodes delete the token and fall back to authorize;
     * codes in Constants.authCodesAlt fall back to authorize and keep it; a transport failure is
     * retried once.
     */
    private ResultCode ssoLoginWithUserId(final HashMap<String, String> oidcMap, LoginWithUserIdParam param,
                                          SSOToken requestToken, final ResultCallback callback) {
        final String ssoLoginId = param.getSsoLoginID();
        final String serviceType = param.getServiceType();
        final String mergeLoginId = param.getMergeLoginID();
        final String linkChannelId = param.getLinkChannelID();
        final String linkChannelName = param.getLinkChannelName();
        final boolean linkIsRealName = param.isLinkIsRealName();
        final boolean isRetry = param.isRetry();
        final boolean isWidget = param.isWidget();
        final boolean showLoadingPopup = param.isShowLoadingPopup();
        final boolean isLocalAutoLogin = param.isLocalAutoLogin();
        final boolean isBackground = param.isBackground();
        final boolean linkIsAgreeProcess = param.getLinkIsAgreeProcess();
        final String multiAppLinkCode = param.getMultiAppLinkCode();
        final boolean isSsoCallback = param.getSsoCallback();
        // Each run starts from success with no channel data; later steps overwrite these only on
        // failure or with server data.
        lastResult = ResultCode.COMMON_SUCCESS;
        channelResult = null;
        if (!initialized) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            }
            return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
        }
        final EncryptedPreferences prefs = new EncryptedPreferences(SSOInterface.context);
        // A null or empty login id skips everything and returns INVAILD_PARAM at the end of the
        // method.
        if (ssoLoginId != null && !"".equals(ssoLoginId)) {
            SSOToken foundToken;
            // A caller-supplied token (ssoAutoLogin passes the one it already found) bypasses the
            // lookup; otherwise a missing row ends with NO_TOKENS before any network call.
            if (requestToken == null) {
                foundToken = getDBHandler(SSOInterface.context).findToken(ssoLoginId, isLocalAutoLogin);
                if (foundToken == null) {
                    return ResultCode.COMMON_ERROR_NO_TOKENS;
                }
            } else {
                foundToken = requestToken;
            }
            final SSORequest req = new SSORequest();
            req.setOidc(oidcMap);
            // Marks a request in flight; finishRequest clears the flag when this flow ends.
            ready = false;
            final SSOToken token = foundToken;
            return lastResult = fetchRsaKey(req, false, new SSOCallback() {
                @Override
                public void onResult3(String resultCode, String resultData) {
                    if (!"OK".equals(resultCode)) {
                        lastResult = ResultCode.COMMON_ERROR_RSA_KEY_FAIL;
                        finishRequest(callback);
                        return;
                    }
                    String requestServiceType = null;
                    AesCipher aes;
                    String encryptedToken;
                    String sessionKey;
                    try {
                        aes = new AesCipher(null);
                        PublicKey pk = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""),
                                prefs.getEncrypted("PREF_RSA_EXPONENT", ""));
                        encryptedToken = token != null ? aes.encrypt(token.getSSOToken()) : null;
                        sessionKey = RsaUtil.encrypt(aes.getEncodedKey(), pk);
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                        lastResult = ResultCode.COMMON_ERROR_ENCRYPT_FAIL;
                        finishRequest(callback);
                        return;
                    }
                    // Kept for the listener, which decrypts the returned token with this same key.
                    final String aesKey = aes.getEncodedKey();
                    req.setClientType("ANDROID");
                    req.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
                    req.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
                    req.getDeviceInfo().setAppName(appName);
                    req.getBodyData().setSSOSessionID(token.getSessionID());
                    req.getBodyData().setSSOToken(encryptedToken);
                    req.getBodyData().setSessionKey(sessionKey);
                    req.getBodyData().setKID(prefs.getEncrypted("PREF_RSA_KID", null));
                    req.getBodyData().setLocalAutoLoginYN(isLocalAutoLogin ? "Y" : "N");
                    // The widget and background flags are sent only as Y; when false, the fields
                    // stay unset.
                    if (isWidget) {
                        req.getBodyData().setIsWidget("Y");
                    }
                    if (isBackground) {
                        req.getBodyData().setIsBackground("Y");
                    }
                    // Only these service types are sent as they are
                    if (serviceType.equals("11") || serviceType.equals("12") || serviceType.equals("13")
                            || serviceType.equals("31") || serviceType.equals("81") || serviceType.equals("82")) {
                        requestServiceType = serviceType;
                    }
                    req.getBodyData().setServiceType(requestServiceType);
                    // Service types outside the listed set leave the body's service type null.
                    // Type 31 also sends the merge login id as the body's LoginID.
                    if (req.getBodyData().getServiceType().equals("31")) {
                        req.getBodyData().setLoginID(mergeLoginId);
                    }
                    // Types 81 and 82 add the link channel id, the multi-app-link code, and the
                    // agree flag as Y or N.
                    if (req.getBodyData().getServiceType().equals("81")
                            || req.getBodyData().getServiceType().equals("82")) {
                        req.getBodyData().setLinkChannelID(linkChannelId);
                        req.getBodyData().setMultiAppLinkCode(multiAppLinkCode);
                        req.getBodyData().setChannelAgreeProcess(linkIsAgreeProcess ? "Y" : "N");
                    }
                    // Validation uses the caller's serviceType, not the filtered body value.
                    if (!RequestValidator.isValidRequest(req, serviceType)) {
                        lastResult = ResultCode.COMMON_ERROR_INVAILD_PARAM;
                        finishRequest(callback);
                        return;
                    }
                    HttpRequester requester = new HttpRequester(SSOInterface.context);
                    // The loading popup follows the param. Every caller in this class passes
                    // false, and the retry copies that value.
                    requester.setShowLoading(showLoadingPopup);
                    requester.addParamsJson(req.getJsonString());
                    final long startTime = System.currentTimeMillis();
                    requester.send("/sso/api/v1/ssologin.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                            new ResultDispatcher(new ResultDispatcher.ResultListener() {
                        @Override
                        public void onResult(String loginCode, String loginData) {
                            // OK here means the HTTP exchange worked; the body can still carry a
                            // server errorCode, which is handled below.
                            if ("OK".equals(loginCode)) {
                                String decryptedToken = null;
                                if (loginData != null && !"".equals(loginData)) {
                                    SSOResponse response = JsonUtil.fromJson(loginData, SSOResponse.class);
                                    if (response == null) {
                                        lastResult = ResultCode.COMMON_ERROR_JSON_PARSE;
                                    }
                                    // When parsing gave null, control reaches the else branch
                                    // below, which replaces the JSON_PARSE code with
                                    // RESULT_TYPE_ERROR.
                                    if (lastResult == ResultCode.COMMON_SUCCESS && response != null) {
                                        if (response.getErrorCode() != null && !"".equals(response.getErrorCode())) {
                                            // Error codes after which the stored token is dropped
                                            for (String invalidCode : Constants.authCodes) {
                                                // On the first matching code the stored token is
                                                // deleted, and a sync type 2 request is sent for
                                                // shared tokens. For types other than 81 and 82, the
                                                // flow restarts as a web login through authorize
                                                // with a changeable service type, so authorize sends
                                                // 11 or 12 as 10 and 31 as 30. Returning skips
                                                // finishRequest because authorize now owns the
                                                // request. Types 81 and 82 break out and continue to
                                                // the next loop.
                                                if (!invalidCode.equals(response.getErrorCode())) {
                                                    continue;
                                                }
                                                getDBHandler(SSOInterface.context).deleteToken(ssoLoginId,
                                                        isLocalAutoLogin);
                                                if (!isLocalAutoLogin) {
                                                    getTokenSyncTask(SSOInterface.context)
                                                            .requestSync(new Object[]{Integer.valueOf(2), ssoLoginId});
                                                }
                                                if (!req.getBodyData().getServiceType().equals("81")
                                                        && !req.getBodyData().getServiceType().equals("82")) {
                                                    LoginWithWebviewParam webParam = new LoginWithWebviewParam();
                                                    webParam.setServiceType(req.getBodyData().getServiceType());
                                                    webParam.setServiceTypeChangeAble(true);
                                                    webParam.setLoginID(ssoLoginId);
                                                    webParam.setMergeLoginID(mergeLoginId);
                                                    webParam.setLocalAutoLogin(isLocalAutoLogin);
                                                    webParam.setLinkChannelName(linkChannelName);
                                                    webParam.setLinkChannelID(linkChannelId);
                                                    webParam.setLinkIsRealName(linkIsRealName);
                                                    webParam.setMultiAppLinkCode(multiAppLinkCode);
                                                    webParam.setLinkIsAgreeProcess(linkIsAgreeProcess);
                                                    lastResult = authorize(oidcMap, webParam, callback);
                                                    return;
                                                }
                                                break;
                                            }
                                            // Error codes that continue on the web login
                                            for (String reloginCode : Constants.authCodesAlt) {
                                                // A match here keeps the stored token and restarts
                                                // as a web login with the same fixed service type.
                                                // When the param came from handleSelectResult
                                                // (isSsoCallback), the web param is told not to
                                                // attach the session list.
                                                if (reloginCode.equals(response.getErrorCode())) {
                                                    LoginWithWebviewParam webParam = new LoginWithWebviewParam();
                                                    webParam.setServiceType(req.getBodyData().getServiceType());
                                                    webParam.setServiceTypeChangeAble(false);
                                                    webParam.setLoginID(ssoLoginId);
                                                    webParam.setMergeLoginID(mergeLoginId);
                                                    webParam.setLocalAutoLogin(isLocalAutoLogin);
                                                    webParam.setLinkChannelName(linkChannelName);
                                                    webParam.setLinkChannelID(linkChannelId);
                                                    webParam.setLinkIsRealName(linkIsRealName);
                                                    webParam.setMultiAppLinkCode(multiAppLinkCode);
                                                    webParam.setLinkIsAgreeProcess(linkIsAgreeProcess);
                                                    if (isSsoCallback) {
                                                        webParam.setDontNeeedSessions(true);
                                                    }
                                                    lastResult = authorize(oidcMap, webParam, callback);
                                                    return;
                                                }
                                            }
                                            // No listed code matched: the server's error and
                                            // description are merged into its channel data, which
                                            // finishRequest returns to the caller.
                                            lastResult = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                                            response.getChannelData().put("error", response.getErrorCode());
                                            response.getChannelData()
                                                    .put("error_description", response.getErrorDescription());
                                            channelResult = response.getChannelData();
                                        } else {
                                            try {
                                                // Decrypted with the AES key generated for this
                                                // request. On failure lastResult becomes
                                                // DECRYPT_FAIL, but the other fields are still read
                                                // and the visible type still saved.
                                                decryptedToken = new AesCipher(aesKey)
                                                        .decrypt(response.getSSOTokenSet().getSSOToken());
                                            } catch (Exception e) {
                                                lastResult = ResultCode.COMMON_ERROR_DECRYPT_FAIL;
                                            }
                                            String resLoginId = response.getSSOTokenSet().getSSOLoginID();
                                            String resSessionId = response.getSSOTokenSet().getSSOSessionID();
                                            String resRealYn = response.getSSOTokenSet().getSSORealYN();
                                            String createDate = response.getSSOTokenSet().getSSOCreateDate();
                                            // Falls back to the generic create date field when the
                                            // SSO-specific one is absent.
                                            if (createDate == null) {
                                                createDate = response.getSSOTokenSet().getCreateDate();
                                            }
                                            String refreshYn = response.getSSOTokenSet().getSSORefreshYN();
                                            // A missing refresh flag counts as Y, so the token is
                                            // stored by default.
                                            if (refreshYn == null) {
                                                refreshYn = "Y";
                                            }
                                            String mdnId = SsoUtils.trimNullable(response.getSSOTokenSet()
                                                    .getSsoMdnId());
                                            String emailVerifiedYn = SsoUtils.trimNullable(response.getSSOTokenSet()
                                                    .getEmailVerifiedYn());
                                            String mdnVerifiedYn = SsoUtils.trimNullable(response.getSSOTokenSet()
                                                    .getMdnVerifiedYn());
                                            if (lastResult == ResultCode.COMMON_SUCCESS) {
                                                Logger.performance(Constants.performanceTag, "API Call",
                                                        "success", appName,
                                                        "/sso/api/v1/ssologin.do,"
                                                                + (System.currentTimeMillis() - startTime));
                                                // The token is stored only when it decrypted and the
                                                // reply is either refreshable (anything but N) or
                                                // local. Example: refresh N and local N leaves the
                                                // database unchanged, still succeeds, and returns
                                                // only the channel data.
                                                boolean isRefresh = !"N".equalsIgnoreCase(refreshYn);
                                                boolean isLocal = "Y".equalsIgnoreCase(response.getSSOTokenSet()
                                                        .getLocalAutoLoginYN());
                                                if (decryptedToken != null && (isRefresh || isLocal)) {
                                                    // A missing login id, session id, real-name flag or
                                                    // create date turns the whole login into
                                                    // RESULT_NON_STANDARD, and nothing is saved.
                                                    if (resLoginId == null || resSessionId == null || resRealYn == null
                                                            || createDate == null) {
                                                        lastResult = ResultCode.COMMON_ERROR_RESULT_NON_STANDARD;
                                                    } else {
                                                        long createTime;
                                                        try {
                                                            // The create date is expected as yyyyMMddHHmmss; an
                                                            // unparsable value is logged and replaced by the
                                                            // current time rather than failing the login.
                                                            createTime = SsoUtils.parseTime("yyyyMMddHHmmss",
                                                                    createDate);
                                                        } catch (ParseException e) {
                                                            Logger.error(e.getMessage());
                                                            createTime = System.currentTimeMillis();
                                                        }
                                                        // The row is saved with its local flag, so later
                                                        // lookups with the same isLocalAutoLogin find it.
                                                        getDBHandler(SSOInterface.context)
                                                                .saveToken(resLoginId, resSessionId, decryptedToken,
                                                                        resRealYn, createTime, isLocal, mdnId,
                                                                        emailVerifiedYn, mdnVerifiedYn);
                                                        if (!isLocal) {
                                                            // Shared tokens go to SyncTokenTask as sync type 1
                                                            // with a colon-joined record: login id, session id,
                                                            // token, real-name flag and create time in
                                                            // milliseconds.
                                                            getTokenSyncTask(SSOInterface.context)
                                                                    .requestSync(new Object[]{Integer.valueOf(1),
                                                                            resLoginId + ":" + resSessionId + ":"
                                                                                    + decryptedToken + ":" + resRealYn
                                                                                    + ":" + String.valueOf(createTime)});
                                                        }
                                                        lastResult = ResultCode.COMMON_SUCCESS;
                                                        channelResult = response.getChannelData();
                                                    }
                                                } else {
                                                    channelResult = response.getChannelData();
                                                }
                                            }
                                            // Saved whenever the reply carries a visible type,
                                            // whether or not the token was stored.
                                            if (response.getVisibleType() != null) {
                                                prefs.putEncrypted("PREF_VISIBLE_TYPE", response.getVisibleType());
                                            }
                                        }
                                    } else {
                                        // Reached when parsing gave null or an earlier step had
                                        // already failed.
                                        lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                                    }
                                } else {
                                    // An OK reply with empty data is treated as a malformed
                                    // result.
                                    lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                                }
                            } else {
                                ResultCode error;
                                // A certificate verification failure is reported as such and not
                                // retried.
                                if ("SSL_VERIFY_FAIL".equals(loginCode)) {
                                    error = ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR;
                                } else {
                                    // Retry once on network failure
                                    if (!isRetry) {
                                        LoginWithUserIdParam retryParam = new LoginWithUserIdParam();
                                        retryParam.setSsoLoginID(ssoLoginId);
                                        retryParam.setServiceType(serviceType);
                                        retryParam.setMergeLoginID(mergeLoginId);
                                        retryParam.setRetry(true);
                                        retryParam.setWidget(isWidget);
                                        retryParam.setShowLoadingPopup(showLoadingPopup);
                                        retryParam.setLocalAutoLogin(isLocalAutoLogin);
                                        retryParam.setBackground(isBackground);
                                        retryParam.setLinkChannelID(linkChannelId);
                                        retryParam.setLinkChannelName(linkChannelName);
                                        retryParam.setLinkIsRealName(linkIsRealName);
                                        retryParam.setMultiAppLinkCode(multiAppLinkCode);
                                        retryParam.setLinkIsAgreeProcess(linkIsAgreeProcess);
                                        lastResult = loginWithUserId(oidcMap, retryParam, callback);
                                        return;
                                    }
                                    error = ResultCode.COMMON_ERROR_NETWORK_ERROR;
                                }
                                lastResult = error;
                            }
                            // Failures are logged with their result code; success was logged
                            // above.
                            if (lastResult != ResultCode.COMMON_SUCCESS) {
                                Logger.performance(Constants.performanceTag, "API Call", "fail",
                                        appName,
                                        "/sso/api/v1/ssologin.do [" + lastResult.getCode() + "],"
                                                + (System.currentTimeMillis() - startTime));
                            }
                            // Every path that did not hand off to authorize or to the retry ends
                            // here.
                            finishRequest(callback);
                        }
                    }));
                }
            });
        }
        // Reached only for a null or empty login id.
        return ResultCode.COMMON_ERROR_INVAILD_PARAM;
    }

    /**
     * Exchanges a token from the server-provided list for a unified token through
     * SSOLoginProcessor.requestUnifiedToken, and ProcessorCallback delivers the outcome. Only the
     * key fetch and the processor start happen here.
     */
    private ResultCode exchangeSSOToken(HashMap<String, String> oidcMap, final SSOToken token,
                                        final ResultCallback callback) {
        lastResult = ResultCode.COMMON_SUCCESS;
        channelResult = null;
        if (!initialized) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            }
            return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
        }
        // Built before the key fetch so the callback can use it; ProcessorCallback either finishes
        // the request or chains a type 12 login.
        final SSOLoginProcessor processor = new SSOLoginProcessor(SSOInterface.context, oidcMap, appName,
                new ProcessorCallback(callback, oidcMap));
        SSORequest req = new SSORequest();
        req.setOidc(oidcMap);
        return lastResult = fetchRsaKey(req, false, new SSOCallback() {
            @Override
            public void onResult3(String resultCode, String resultData) {
                ResultCode result;
                try {
                    // ready is reopened before the processor request starts, so the gate no longer
                    // blocks new calls while the exchange runs.
                    ready = true;
                    if (!"OK".equals(resultCode)) {
                        throw new SsoException(ResultCode.COMMON_ERROR_RSA_KEY_FAIL);
                    }
                    String deviceId = SsoUtils.getStoredOrDeviceId(SSOInterface.context);
                    processor.requestUnifiedToken(deviceId, token);
                    return;
                } catch (SsoException e) {
                    result = e.getError();
                } catch (Exception e) {
                    Logger.error(Logger.getTag(), e.getMessage());
                    result = ResultCode.COMMON_ERROR_UNKNOWN;
                }
                lastResult = result;
                finishRequest(callback);
            }
        });
    }

    /**
     * Shows the account selection screen in SSOActivity and turns its answer into the next step.
     * NEWID and ID_PW_LOGIN start a web login through authorize, SELECTID starts a token login for
     * the chosen id, and other answers map to error codes. The answer arrives through
     * pendingCallback; while it is set, another call returns PREVIOUS_REQEUST_NOT_COMPLETED.
     */
    private ResultCode selectUserId(final HashMap<String, String> oidcMap, SelectUserIdParam param,
                                    final ResultCallback callback) {
        final boolean isTransferLogin = param.isTransferLogin();
        boolean isIdPwLogin = param.isIDPWLogin();
        final String mergeLoginId = param.getMergeLoginID();
        final String tmapId = param.getTmapID();
        final String linkChannelName = param.getLinkChannelName();
        final String linkChannelId = param.getLinkChannelID();
        final boolean linkIsRealName = param.isLinkIsRealName();
        final String multiAppLinkCode = param.getMultiAppLinkCode();
        lastResult = ResultCode.COMMON_SUCCESS;
        EncryptedPreferences prefs = new EncryptedPreferences(SSOInterface.context);
        if (pendingCallback == null) {
            pendingCallback = new SSOCallback() {
                @Override
                public void onResult3(String resultCode, String resultData) {
                    // Cleared first so a follow-up flow started below can register its own pending
                    // callback.
                    pendingCallback = null;
                    ResultCode result;
                    if ("NEWID".equals(resultCode)) {
                        LoginWithWebviewParam webParam = new LoginWithWebviewParam();
                        // Without both a link channel id and a name, NEWID becomes plain type 10;
                        // with both, it becomes type 80 carrying the channel fields.
                        if (TextUtils.isEmpty(linkChannelId) || TextUtils.isEmpty(linkChannelName)) {
                            webParam.setServiceType("10");
                        } else {
                            webParam.setServiceType("80");
                            webParam.setLinkChannelName(linkChannelName);
                            webParam.setLinkChannelID(linkChannelId);
                            webParam.setLinkIsRealName(linkIsRealName);
                            webParam.setMultiAppLinkCode(multiAppLinkCode);
                        }
                        result = authorize(oidcMap, webParam, callback);
                    } else if ("ID_PW_LOGIN".equals(resultCode)) {
                        // The type starts at 80 and a transfer login uses 30. Otherwise the
                        // recommended id is placed in oidcMap, which authorize later moves into
                        // the request body, and a missing link channel id drops the type to 10.
                        // Example: not a transfer and no link channel gives type 10.
                        String serviceType = "80";
                        if (isTransferLogin) {
                            serviceType = "30";
                        } else {
                            if (tmapId != null && tmapId.length() > 0) {
                                oidcMap.put("recommended_id", tmapId);
                            }
                            if (linkChannelId == null) {
                                serviceType = "10";
                            }
                        }
                        LoginWithWebviewParam webParam = new LoginWithWebviewParam();
                        webParam.setServiceType(serviceType);
                        webParam.setServiceTypeChangeAble(false);
                        webParam.setLoginID(null);
                        webParam.setMergeLoginID(mergeLoginId);
                        webParam.setLocalAutoLogin(false);
                        webParam.setLinkChannelName(linkChannelName);
                        webParam.setLinkChannelID(linkChannelId);
                        webParam.setLinkIsRealName(linkIsRealName);
                        webParam.setMultiAppLinkCode(multiAppLinkCode);
                        result = authorize(oidcMap, webParam, callback);
                    } else if ("SELECTID".equals(resultCode)) {
                        // resultData holds the chosen login id. Transfer logins use 31; without a
                        // link channel id and a multi-app-link code the type is 11; otherwise it
                        // is 81.
                        String serviceType = isTransferLogin ? "31"
                                : linkChannelId == null && multiAppLinkCode == null ? "11" : "81";
                        LoginWithUserIdParam userParam = new LoginWithUserIdParam();
                        userParam.setSsoLoginID(resultData);
                        userParam.setServiceType(serviceType);
                        userParam.setMergeLoginID(mergeLoginId);
                        userParam.setRetry(false);
                        userParam.setWidget(false);
                        userParam.setShowLoadingPopup(false);
                        userParam.setLocalAutoLogin(false);
                        userParam.setBackground(false);
                        userParam.setLinkChannelID(linkChannelId);
                        userParam.setLinkChannelName(linkChannelName);
                        userParam.setLinkIsRealName(linkIsRealName);
                        userParam.setMultiAppLinkCode(multiAppLinkCode);
                        result = loginWithUserId(oidcMap, userParam, callback);
                    } else {
                        // Known refusals map to their own codes; any unrecognised answer becomes
                        // COMMON_ERROR_UNKNOWN.
                        result = "NO TOKENS".equals(resultCode) ? ResultCode.COMMON_ERROR_NO_TOKENS
                                : "NO TMAP ID TOKEN".equals(resultCode) ? ResultCode.COMMON_ERROR_NO_TMAP_ID_TOKEN
                                : "CANCEL".equals(resultCode) ? ResultCode.COMMON_ERROR_USER_CANCEL
                                : "CHANNEL_ID_LOGIN".equals(resultCode) ? ResultCode.COMMON_ERROR_CHANNEL_ID_LOGIN
                                : ResultCode.COMMON_ERROR_UNKNOWN;
                    }
                    lastResult = result;
                    // Success means the chained flow owns the request and will finish it, so only
                    // failures finish here.
                    if (lastResult != ResultCode.COMMON_SUCCESS) {
                        finishRequest(callback);
                    }
                }
            };
            // ready is reopened while the screen is up; from here on the pending callback alone
            // prevents a second selection screen.
            ready = true;
            // The stored context must be an Activity here; a plain Context makes this cast throw.
            Activity activity = (Activity) SSOInterface.context;
            Intent intent = new Intent(activity, SSOActivity.class);
            intent.putExtra("app_name", clientName);
            intent.putExtra("layout", SSOActivity.LayoutType.SELECT_ACCOUNT.getCode());
            intent.putExtra("mergeLoginID", mergeLoginId);
            intent.putExtra("tmapID", tmapId);
            intent.putExtra("linkChannelName", linkChannelName);
            intent.putExtra("linkChannelID", linkChannelId);
            intent.putExtra("linkIsRealName", linkIsRealName);
            intent.putExtra("visibleType", prefs.getEncrypted("PREF_VISIBLE_TYPE", ""));
            intent.putExtra("isRealName", realNameYn);
            intent.putExtra("isIdPwLogin", isIdPwLogin);
            intent.putExtra("isChannelLogin", channelLogin);
            intent.putExtra("param", oidcMap);
            activity.startActivity(intent);
            // Success here only means the screen was launched; the outcome arrives through
            // pendingCallback.
            return ResultCode.COMMON_SUCCESS;
        }
        return ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
    }

    /**
     * Blocking counterpart of fetchRsaKey, used by ssoValidateSync: it runs the key request on the
     * calling thread with SyncHttpClient and returns the outcome directly. A stored KID
     * short-circuits to success without any request.
     */
    static ResultCode fetchRsaKeySync(SSORequest request) {
        if (!initialized) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            }
            return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
        }
        EncryptedPreferences prefs = new EncryptedPreferences(SSOInterface.context);
        // An empty KID means no key is cached. initializeSDK clears the key on every run, so the
        // first request after initialization downloads it.
        if ("".equals(prefs.getEncrypted("PREF_RSA_KID", ""))) {
            // The key request is a clone, so the device and use-type fields set here do not leak
            // into the caller's request.
            SSORequest keyRequest = (SSORequest) request.clone();
            keyRequest.setClientType("ANDROID");
            keyRequest.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
            keyRequest.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
            keyRequest.getDeviceInfo().setAppName(appName);
            keyRequest.getBodyData().setUseType("API");
            // Key requests are validated under 2003; a rejection returns INVAILD_PARAM without
            // contacting the server.
            if (RequestValidator.isValidRequest(keyRequest, "2003")) {
                SyncHttpClient requester = new SyncHttpClient(SSOInterface.context);
                requester.setUrl("/auth/api/v1/keys.do");
                requester.addParams(keyRequest.getJsonString());
                long startTime = System.currentTimeMillis();
                HttpSyncResponse response = requester.execute2();
                boolean saved = false;
                if ("OK".equals(response.getResultCode())) {
                    try {
                        SSOResponse keyResponse = JsonUtil.fromJson(response.getResult(), SSOResponse.class);
                        // The three key parts are saved only for a parsed reply without an error
                        // code.
                        if (keyResponse != null
                                && (keyResponse.getErrorCode() == null || "".equals(keyResponse.getErrorCode()))) {
                            prefs.putEncrypted("PREF_RSA_KID", keyResponse.getKid());
                            prefs.putEncrypted("PREF_RSA_MODULUS", keyResponse.getN());
                            prefs.putEncrypted("PREF_RSA_EXPONENT", keyResponse.getE());
                            saved = true;
                        }
                    } catch (NullPointerException e) {
                        Logger.error(e.getMessage());
                    }
                }
                if (saved) {
                    Logger.performance(Constants.performanceTag, "API Call", "success", appName,
                            "/auth/api/v1/keys.do," + (System.currentTimeMillis() - startTime));
                    return ResultCode.COMMON_SUCCESS;
                }
                Logger.performance(Constants.performanceTag, "API Call", "fail", appName,
                        "/auth/api/v1/keys.do," + (System.currentTimeMillis() - startTime));
                // Every unsaved outcome, whether a transport, parse or server error, is reported
                // as NETWORK_ERROR.
                return ResultCode.COMMON_ERROR_NETWORK_ERROR;
            }
            return ResultCode.COMMON_ERROR_INVAILD_PARAM;
        }
        return ResultCode.COMMON_SUCCESS;
    }

    /**
     * Opens SSOActivity in web view mode with a server path and the request's query string. It
     * wraps callback so the pending slot is released before the caller's callback runs. It returns
     * PREVIOUS_REQEUST_NOT_COMPLETED while another pending callback is set.
     */
    private ResultCode openWebPage(SSORequest request, String url, final SSOCallback callback) {
        if (!initialized) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            }
            return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
        }
        new EncryptedPreferences(SSOInterface.context);
        if (pendingCallback == null) {
            pendingCallback = new SSOCallback() {
                @Override
                public void onResult3(String resultString1, String resultString2) {
                    // Released before forwarding so the forwarded callback can start another
                    // screen.
                    pendingCallback = null;
                    callback.onResult3(resultString1, resultString2);
                }
            };
            if (url != null) {
                try {
                    if (!"".equals(url)) {
                        // ready is reopened once the page is launched, which lets nested flows
                        // such as loginInApp pass their ready check when the page answers.
                        ready = true;
                        Intent intent = new Intent(SSOInterface.context, SSOActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("parameter", request.getQueryString());
                        intent.putExtra("layout", SSOActivity.LayoutType.WEBVIEW.getCode());
                        intent.putExtra("app_name", appName);
                        // Android requires NEW_TASK when an activity is started from a
                        // non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SSOInterface.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.warn(e.getMessage());
                    pendingCallback = null;
                    return ResultCode.COMMON_ERROR_UNKNOWN;
                }
            }
            return ResultCode.COMMON_SUCCESS;
        }
        return ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
    }

    /**
     * Loads the RSA public key from the server unless one is already stored.
     */
    private static ResultCode fetchRsaKey(SSORequest request, boolean showLoading, final SSOCallback callback) {
        // Every token flow starts here. With a cached KID, the callback runs synchronously before
        // this method returns; otherwise it runs from the dispatcher after the key request
        // answers. The returned COMMON_SUCCESS only means one of those two happened or was
        // started.
        if (!initialized) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            }
            return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
        }
        final EncryptedPreferences prefs = new EncryptedPreferences(SSOInterface.context);
        // The KID doubles as the cache marker for all three stored key parts.
        if ("".equals(prefs.getEncrypted("PREF_RSA_KID", ""))) {
            SSORequest keyRequest = (SSORequest) request.clone();
            keyRequest.setClientType("ANDROID");
            keyRequest.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
            keyRequest.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
            keyRequest.getDeviceInfo().setAppName(appName);
            keyRequest.getBodyData().setUseType("API");
            if (!RequestValidator.isValidRequest(keyRequest, "2003")) {
                return ResultCode.COMMON_ERROR_INVAILD_PARAM;
            }
            HttpRequester requester = new HttpRequester(SSOInterface.context);
            // Every caller in this class passes false, so no loading popup is shown for the key
            // request.
            requester.setShowLoading(showLoading);
            requester.addParamsJson(keyRequest.getJsonString());
            final long startTime = System.currentTimeMillis();
            requester.send("/auth/api/v1/keys.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                    new ResultDispatcher(new ResultDispatcher.ResultListener() {
                @Override
                public void onResult(String resultCode, String resultData) {
                    // The completed requester is dropped so cancelRequest no longer targets it.
                    httpClient = null;
                    boolean saved = false;
                    if ("OK".equals(resultCode)) {
                        try {
                            SSOResponse response = JsonUtil.fromJson(resultData, SSOResponse.class);
                            if (response != null
                                    && (response.getErrorCode() == null || "".equals(response.getErrorCode()))) {
                                prefs.putEncrypted("PREF_RSA_KID", response.getKid());
                                prefs.putEncrypted("PREF_RSA_MODULUS", response.getN());
                                prefs.putEncrypted("PREF_RSA_EXPONENT", response.getE());
                                saved = true;
                            }
                        } catch (NullPointerException e) {
                            Logger.error(e.getMessage());
                        }
                    }
                    // The callback receives only OK or FAIL; callers map FAIL to
                    // COMMON_ERROR_RSA_KEY_FAIL.
                    if (saved) {
                        Logger.performance(Constants.performanceTag, "API Call", "success", appName,
                                "/auth/api/v1/keys.do," + (System.currentTimeMillis() - startTime));
                        callback.onResult3("OK", null);
                    } else {
                        Logger.performance(Constants.performanceTag, "API Call", "fail", appName,
                                "/auth/api/v1/keys.do," + (System.currentTimeMillis() - startTime));
                        callback.onResult3("FAIL", null);
                    }
                }
            }));
            // Recorded after send so cancelRequest can stop the key request while it is pending.
            httpClient = requester;
        } else {
            callback.onResult3("OK", null);
        }
        return ResultCode.COMMON_SUCCESS;
    }

    /**
     * Creates the shared SyncTokenTask on first use with the given context; later contexts are
     * ignored. Its result callback only logs. When TokenDatabase holds no package names yet,
     * updatePackageList is requested once, at creation.
     */
    protected static SyncTokenTask getTokenSyncTask(Context context) {
        if (tokenSyncTask == null) {
            tokenSyncTask = new SyncTokenTask(context, new BindResultCallback() {
                @Override
                public void onResult(int syncType, boolean status, String[] values) {
                    Logger.debug("SyncTokenTask syncType=" + syncType + ", Status=" + status + ", Value=" + values);
                }
            });
            String[] packageNames = getDBHandler(context).getPackageNames();
            if (packageNames == null || packageNames.length <= 0) {
                tokenSyncTask.updatePackageList();
            }
        }
        return tokenSyncTask;
    }

    /**
     * Stops only the asynchronous requester stored in httpClient; once a listener has run, the
     * field is null and nothing is stopped.
     */
    static void cancelRequest() {
        if (httpClient != null) {
            httpClient.stopRequest();
            httpClient = null;
        }
    }

    /**
     * Entry point for the non-browser login: it stores the context, calls
     * RequestValidator.resetDatabase, then runs ssoLogin. It does not close the ready gate itself,
     * so ssoLogin's own ready check still passes.
     */
    private void startLogin(Context context, HashMap<String, String> oidcMap, ResultCallback callback) {
        Logger.performance(Constants.performanceTag, "SDK Call", "success", appName, "login");
        PerfTimer.reset();
        if (!ready) {
            sendErrorResult(context, callback, ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED);
            return;
        }
        if (context != null && oidcMap != null && callback != null) {
            SSOInterface.context = context;
            RequestValidator.resetDatabase(context);
            ssoLogin(context, oidcMap, callback);
        } else {
            lastResult = ResultCode.COMMON_ERROR_INVAILD_PARAM;
            finishRequest(callback);
        }
    }

    /**
     * Starts a login through loginWithCustomTab with service type 90, or with the param's type
     * when it has one, copying login ids and link channel fields from the param. Reached from
     * login when a Custom Tabs browser exists, after error 3899 in authorize, and from
     * ProcessorCallback.onRetry.
     */
    private void loginInApp(Context context, HashMap<String, String> oidcMap, LoginWithWebviewParam param,
                            ResultCallback callback) {
        Logger.performance(Constants.performanceTag, "SDK Call", "success", appName, "loginByInApp");
        PerfTimer.reset();
        if (!ready) {
            sendErrorResult(context, callback, ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED);
            return;
        }
        ResultCode result;
        if (context != null && oidcMap != null && callback != null) {
            SSOInterface.context = context;
            ready = false;
            LoginWithWebviewParam webParam = new LoginWithWebviewParam();
            String defaultServiceType = "90";
            if (param != null) {
                webParam.setServiceType(!TextUtils.isEmpty(param.getServiceType()) ? param.getServiceType()
                        : defaultServiceType);
                if (!TextUtils.isEmpty(param.getLoginID())) {
                    webParam.setLoginID(param.getLoginID());
                }
                if (!TextUtils.isEmpty(param.getSsoLoginID())) {
                    webParam.setSsoLoginID(param.getSsoLoginID());
                }
                webParam.setLinkChannelName(param.getLinkChannelName());
                webParam.setLinkChannelID(param.getLinkChannelID());
            } else {
                webParam.setServiceType("90");
            }
            webParam.setServiceTypeChangeAble(false);
            webParam.setMergeLoginID(null);
            webParam.setLocalAutoLogin(false);
            // The merge login id and local auto login are forced off regardless of the param.
            result = loginWithCustomTab(oidcMap, webParam, callback);
        } else {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        }
        lastResult = result;
        // Only failures finish here; success means the key callback or the browser result will
        // finish.
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Sends the current result to the callback and resets the request state.
     */
    static void finishRequest(ResultCallback callback) {
        // An empty map is substituted so SendResultTask always has a map to add the error keys to.
        if (channelResult == null) {
            channelResult = new HashMap<>();
        }
        // A null lastResult sends nothing but still resets the state; ssoLogin sets it to null
        // when TokenSyncManager owns the delivery.
        if (lastResult != null) {
            // The arguments must stay in this order, because doInBackground casts them as context,
            // map, result code and callback.
            new SendResultTask().execute(context, channelResult, lastResult, callback);
        }
        // The shared fields are cleared at once, while the task keeps the values it was given, so
        // the next request starts clean.
        lastResult = null;
        channelResult = null;
        extraResult = null;
        pendingCallback = null;
        ready = true;
        // Clearing the browser result callback lets the next loginWithCustomTab register one
        // instead of being rejected as busy.
        CustomTabAuthResultActivity.clearCallback();
    }

    /**
     * Exact, case-sensitive comparison of the login id against every stored token; a null or empty
     * list gives false.
     */
    private boolean hasLoginId(Context context, String loginId) {
        ArrayList<SSOToken> tokens = getDBHandler(context).getTokenList();
        if (tokens != null && tokens.size() > 0) {
            for (SSOToken token : tokens) {
                if (token.getLoginID().equals(loginId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Two routes follow the RSA key. Types 12 and 87 go to SSOLoginProcessor.loginWithAccessToken
     * with ProcessorCallback. Every other type opens the browser login through
     * CustomTabAuthResultActivity, whose registered callback either reports errors or asks for a
     * retry with another service type; only one browser login can be registered at a time.
     */
    private ResultCode loginWithCustomTab(final HashMap<String, String> oidcMap, final LoginWithWebviewParam param,
                                          final ResultCallback callback) {
        lastResult = ResultCode.COMMON_SUCCESS;
        SSOLoginProcessor processor = null;
        channelResult = null;
        if (!initialized) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            }
            return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
        }
        final String serviceType = param.getServiceType();
        // Non-processor types reject a second registration with PREVIOUS_REQEUST_NOT_COMPLETED;
        // finishRequest clears the registration.
        if (!"12".equals(serviceType) && !"87".equals(serviceType)) {
            if (CustomTabAuthResultActivity.getCallback() != null) {
                return ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            }
            CustomTabAuthResultActivity.setCallback(new CustomTabAuthResultActivity.AuthResultCallback() {
                @Override
                public void onAuthError(ResultCode result, HashMap<String, String> map) {
                    // Browser errors arrive with a code and a map that becomes the channel result.
                    lastResult = result;
                    channelResult = map;
                    finishRequest(callback);
                }

                @Override
                public void onServiceTypeRetry(LoginWithWebviewParam retryParam) {
                    // The registration is cleared before the web login, so none is left while the
                    // retry runs.
                    if (CustomTabAuthResultActivity.getCallback() != null) {
                        CustomTabAuthResultActivity.clearCallback();
                    }
                    lastResult = authorize(oidcMap, retryParam, callback);
                }
            });
        } else {
            processor = new SSOLoginProcessor(SSOInterface.context, oidcMap, appName,
                    new ProcessorCallback(callback, oidcMap));
        }
        final SSORequest req = new SSORequest();
        req.setOidc(oidcMap);
        // Final copy for the callback; it is null on the browser route, where it is not used.
        final SSOLoginProcessor loginProcessor = processor;
        return lastResult = fetchRsaKey(req, false, new SSOCallback() {
            @Override
            public void onResult3(String resultCode, String resultData) {
                ResultCode result;
                try {
                    // ready is reopened as soon as the key step answers, before either route
                    // starts.
                    ready = true;
                    if ("OK".equals(resultCode)) {
                        if ("12".equals(serviceType) || "87".equals(serviceType)) {
                            loginProcessor.loginWithAccessToken(param);
                            return;
                        }
                        // These flags become request fields only when set, and only as Y.
                        if (param.getIsWidget()) {
                            req.getBodyData().setIsWidget("Y");
                        }
                        if (param.getIsBackground()) {
                            req.getBodyData().setIsBackground("Y");
                        }
                        EncryptedPreferences prefs = new EncryptedPreferences(SSOInterface.context);
                        String sessions = null;
                        AesCipher aes;
                        String aesKey;
                        String sessionKey;
                        try {
                            aes = new AesCipher(null);
                            PublicKey pk = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""),
                                    prefs.getEncrypted("PREF_RSA_EXPONENT", ""));
                            aesKey = aes.getEncodedKey();
                            // The wrapped AES key is URL-encoded with Uri.encode for the browser
                            // request.
                            sessionKey = Uri.encode(RsaUtil.encrypt(aesKey, pk));
                        } catch (Exception e) {
                            // Key setup failures are reported as DECRYPT_FAIL here, and the throw
                            // skips the launch.
                            lastResult = ResultCode.COMMON_ERROR_DECRYPT_FAIL;
                            throw new SsoException(ResultCode.COMMON_ERROR_DECRYPT_FAIL);
                        }
                        TokenGenerator generator = new TokenGenerator();
                        String codeVerifier;
                        try {
                            // A fresh nonce is the verifier. Only its signed form, the challenge,
                            // goes into the param; the verifier itself is handed to
                            // createLoginIntent.
                            codeVerifier = generator.generateNonce();
                            String codeChallenge = generator.signWithKey(codeVerifier);
                            param.setCodeChallenge(codeChallenge);
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                            throw new SsoException(ResultCode.COMMON_ERROR_DECRYPT_FAIL);
                        }
                        // Types 93, 90 and 85 may carry encrypted session ids. On a migrated
                        // unified store only type 93 sends one, the session id from the param;
                        // otherwise all stored session ids are sent, joined by colons. An empty
                        // result sends nothing.
                        if ("93".equals(param.getServiceType()) || "90".equals(param.getServiceType())
                                || "85".equals(param.getServiceType())) {
                            if (RequestValidator.isMigratedUnified(SSOInterface.context)) {
                                if ("93".equals(param.getServiceType())) {
                                    sessions = param.getSessionId();
                                }
                            } else {
                                sessions = getSessionIds();
                            }
                            if (!TextUtils.isEmpty(sessions)) {
                                String encryptedSessions = aes.encrypt(sessions);
                                param.setSsoSessions(encryptedSessions);
                            }
                        }
                        SSORequest authRequest = CustomTabAuthResultActivity.buildLoginRequest(SSOInterface.context,
                                oidcMap, param, appName, sessionKey, aesKey);
                        Intent intent = CustomTabAuthResultActivity.createLoginIntent(SSOInterface.context, authRequest,
                                oidcMap, appName, param.getCode(), codeVerifier, param.getServiceType());
                        SSOInterface.context.startActivity(intent);
                        return;
                    }
                    // Any non-OK key answer ends the request with RSA_KEY_FAIL.
                    throw new SsoException(ResultCode.COMMON_ERROR_RSA_KEY_FAIL);
                } catch (SsoException e) {
                    // A SsoException keeps its code and other exceptions become UNKNOWN; both
                    // paths finish the request.
                    result = e.getError();
                } catch (Exception e) {
                    Logger.error(Logger.getTag(), e.getMessage());
                    result = ResultCode.COMMON_ERROR_UNKNOWN;
                }
                lastResult = result;
                finishRequest(callback);
            }
        });
    }

    /**
     * Chooses between token login (type 11) and plain web login (type 10) for the non-browser
     * login. Third-party apps hand off to TokenSyncManager with lastResult set to null, so nothing
     * is delivered here. Other apps decide from the stored tokens and the recommended_id and
     * force_id_pwd_login_yn entries in oidcMap.
     */
    private void ssoLogin(Context context, HashMap<String, String> oidcMap, ResultCallback callback) {
        Logger.performance(Constants.performanceTag, "SDK Call", "success", appName, "ssoLogin");
        PerfTimer.reset();
        if (!ready) {
            sendErrorResult(context, callback, ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED);
            return;
        }
        if (context != null && oidcMap != null && callback != null) {
            ready = false;
            SSOInterface.context = context;
            if (isThirdPartyApp()) {
                new TokenSyncManager(context, oidcMap, callback).startTokenSync();
                lastResult = null;
            } else {
                // tokens is used without a null check, so getTokenList must return a list here.
                ArrayList<SSOToken> tokens = getDBHandler(SSOInterface.context).getTokenList();
                String recommendedId = oidcMap.get("recommended_id");
                boolean isSsoLogin = true;
                // With a recommended id, token login is used only if that id is stored. Example:
                // an unstored recommended id with three or more tokens opens the account selection
                // screen with the id/password option; with two tokens the type becomes 10.
                if (!TextUtils.isEmpty(recommendedId)) {
                    isSsoLogin = hasLoginId(context, recommendedId);
                    if (!isSsoLogin && tokens.size() >= 3) {
                        SelectUserIdParam selectParam = new SelectUserIdParam();
                        selectParam.setTransferLogin(false);
                        selectParam.setIDPWLogin(true);
                        selectParam.setMergeLoginID(null);
                        selectParam.setTmapID(recommendedId);
                        selectParam.setLinkChannelName(null);
                        selectParam.setLinkChannelID(null);
                        selectParam.setLinkIsRealName(false);
                        lastResult = selectUserId(oidcMap, selectParam, callback);
                        return;
                    }
                } else {
                    String forceIdPwLogin = oidcMap.get("force_id_pwd_login_yn");
                    // Without a recommended id, either no stored tokens or a force flag of Y (any
                    // case) selects type 10.
                    if (tokens.size() <= 0) {
                        isSsoLogin = false;
                    }
                    if ("Y".equalsIgnoreCase(forceIdPwLogin)) {
                        isSsoLogin = false;
                    }
                }
                Logger.debug(Logger.getTag(), "isSsoLogin:" + isSsoLogin);
                LoginWithWebviewParam param = new LoginWithWebviewParam();
                param.setServiceType(isSsoLogin ? "11" : "10");
                param.setServiceTypeChangeAble(false);
                param.setLoginID(null);
                param.setMergeLoginID(null);
                param.setLocalAutoLogin(false);
                param.setLinkChannelName(null);
                param.setLinkChannelID(null);
                param.setLinkIsRealName(false);
                lastResult = authorize(oidcMap, param, callback);
            }
        } else {
            lastResult = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        }
        // A null result (the third-party path) and success both leave the finish to the flow that
        // was started.
        ResultCode result = lastResult;
        if (result != null && result != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Delivers an error map without touching ready, lastResult or channelResult, which suits
     * rejecting a call while another request owns that state. The map holds error and
     * error_description, and on an Activity it is posted to the UI thread. A null result sends
     * nothing.
     */
    private static void sendErrorResult(Context context, final ResultCallback callback, ResultCode result) {
        Logger.performance(Constants.performanceTag, "SDK send Result", "success", appName, "sendResult");
        final HashMap<String, String> resultMap = new HashMap<>();
        if (result != null) {
            resultMap.put("error", result.getCode());
            resultMap.put("error_description", result.getDescription());
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(resultMap);
                        }
                    }
                });
            } else if (callback != null) {
                callback.onResult(resultMap);
            }
        }
    }

    /**
     * Continues after the web page answered SELECTID, NEWID or SELECTID_LOGOUT. SELECTID starts a
     * token login for the chosen id, flagged as an SSO callback so a fallback web login skips the
     * session list. NEWID starts a type 10 or 80 web login, and SELECTID_LOGOUT logs that id out
     * with isClose true. Any other code returns without setting lastResult.
     */
    private void handleSelectResult(HashMap<String, String> oidcMap, SelectUserIdParam param,
                                    ResultCallback callback) {
        param.isIDPWLogin();
        String linkChannelName = param.getLinkChannelName();
        String linkChannelID = param.getLinkChannelID();
        boolean linkIsRealName = param.isLinkIsRealName();
        String multiAppLinkCode = param.getMultiAppLinkCode();
        String resultCode = param.getResultCode();
        String loginID = param.getLoginID();
        ResultCode result;
        if ("SELECTID".equals(resultCode)) {
            // Example: no link channel id and no multi-app-link code gives type 11; either one
            // present gives 81.
            String serviceType = linkChannelID == null && multiAppLinkCode == null ? "11" : "81";
            LoginWithUserIdParam userParam = new LoginWithUserIdParam();
            userParam.setServiceType(serviceType);
            userParam.setRetry(false);
            userParam.setWidget(false);
            userParam.setShowLoadingPopup(false);
            userParam.setLocalAutoLogin(false);
            userParam.setBackground(false);
            userParam.setLinkChannelID(linkChannelID);
            userParam.setLinkChannelName(linkChannelName);
            userParam.setLinkIsRealName(linkIsRealName);
            userParam.setMultiAppLinkCode(multiAppLinkCode);
            userParam.setSsoLoginID(loginID);
            userParam.setSsoCallback(true);
            result = loginWithUserId(oidcMap, userParam, callback);
        } else if ("NEWID".equals(resultCode)) {
            // The same rule picks 10 or 80, while the channel fields are passed to the web param
            // as null.
            String serviceType = linkChannelID == null && multiAppLinkCode == null ? "10" : "80";
            LoginWithWebviewParam webParam = new LoginWithWebviewParam();
            webParam.setServiceType(serviceType);
            webParam.setServiceTypeChangeAble(false);
            webParam.setLoginID(null);
            webParam.setMergeLoginID(null);
            webParam.setLocalAutoLogin(false);
            webParam.setLinkChannelName(null);
            webParam.setLinkChannelID(null);
            webParam.setLinkIsRealName(false);
            result = authorize(oidcMap, webParam, callback);
        } else {
            if (!"SELECTID_LOGOUT".equals(resultCode)) {
                return;
            }
            // isClose is true, so logoutInternal finishes through finishRequest.
            result = logoutByLoginId(SSOInterface.context, oidcMap, loginID, true, false, callback);
        }
        // The chained flow's synchronous code lands in lastResult; the authorize listener that
        // called this method returns right after without finishing.
        lastResult = result;
    }

    /**
     * Throws PREVIOUS_REQEUST_NOT_COMPLETED while busy and INVAILD_PARAM for any null argument.
     * Only when both checks pass is the gate closed and the context stored.
     */
    private void validateRequest(Context context, HashMap<String, String> oidcMap,
                                 ResultCallback callback) throws SsoException {
        if (ready == false) {
            throw new SsoException(ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED);
        }
        if (context == null || oidcMap == null || callback == null) {
            throw new SsoException(ResultCode.COMMON_ERROR_INVAILD_PARAM);
        }
        ready = false;
        this.context = context;
    }

    /**
     * Retries initialization with the saved arguments, then throws regardless: READ_PHONE_STATE
     * after a changeKey failure, otherwise NOT_INITAILIZE.
     */
    private void throwNotInitialized() throws SsoException {
        if (null != SSOInterface.context && null != clientId) {
            initializeSDK(context, clientId, clientName, channelLogin, realNameYn);
        }
        if (phoneStateError) {
            throw new SsoException(ResultCode.COMMON_ERROR_READ_PHONE_STATE);
        } else {
            throw new SsoException(ResultCode.COMMON_ERROR_NOT_INITAILIZE);
        }
    }

    /**
     * Requests sync type 0 with an empty value; the method is synchronized on the class, so
     * concurrent callers queue.
     */
    private static synchronized void syncTokenList() {
        Logger.debug("SyncTokenTask !!!!!!!!!!");

        SyncTokenTask syncTask = getTokenSyncTask(context);
        syncTask.requestSync(new Object[]{Integer.valueOf(0), ""});
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Lazily creates one TokenDatabase from the first context given; later contexts are ignored.
     */
    public static TokenDatabase getDBHandler(Context context) {
        if (tokenDatabase == null) {
            tokenDatabase = new TokenDatabase(context);
        }

        return tokenDatabase;
    }

    public static String getSDKVersion() {
        return Constants.sdkVersion;
    }

    /**
     * Joins the session ids of all stored tokens with colons. Example: sessions s1 and s2 give
     * 's1:s2'; no tokens give an empty string.
     */
    private String getSessionIds() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("");

        List<SSOToken> tokenList = getDBHandler(context).getTokenList();
        for (int i = 0; i < tokenList.size(); i++) {
            SSOToken token = tokenList.get(i);
            buffer.append(token.getSessionID());
            if (i < tokenList.size() - 1) {
                buffer.append(":");
            }
        }

        return buffer.toString();
    }

    /**
     * Builds "sessionId,loginId,realYn[,mdnId][,emailVerifiedYn][,mdnVerifiedYn]" entries joined by ":".
     */
    private String getSessionInfoString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("");

        List<SSOToken> tokenList = getDBHandler(context).getTokenList();
        for (int i = 0; i < tokenList.size(); i++) {
            SSOToken token = tokenList.get(i);
            String sessionID = token.getSessionID();
            String loginID = token.getLoginID();
            String isRealYN = token.getRealYN();
            String mdnId = token.getSsoMdnId();
            String emailVerifiedYn = token.getEmailVerifiedYn();
            String mdnVerifiedYn = token.getMdnVerifiedYn();

            // Example: token (s1, u1, Y) with only an mdn id m, followed by token (s2, u2, N) with
            // no optional values, gives 's1,u1,Y,m:s2,u2,N'.
            buffer.append(sessionID);
            buffer.append(",");
            buffer.append(loginID);
            buffer.append(",");
            buffer.append(isRealYN);

            // Optional values are appended only when present
            if (!TextUtils.isEmpty(mdnId)) {
                buffer.append(",");
                buffer.append(mdnId);
            }
            if (!TextUtils.isEmpty(emailVerifiedYn)) {
                buffer.append(",");
                buffer.append(emailVerifiedYn);
            }
            if (!TextUtils.isEmpty(mdnVerifiedYn)) {
                buffer.append(",");
                buffer.append(mdnVerifiedYn);
            }

            // No separator after the last entry
            if (i < tokenList.size() - 1) {
                buffer.append(":");
            }
        }

        return buffer.toString();
    }

    /**
     * Initializes the SDK. Call once when the app starts.
     *
     * @param context      context
     * @param clientId     client id issued by the server
     * @param clientName   partner app name
     * @param channelLogin whether channel login is used
     * @param realNameYn   whether real name check is used on join
     */
    public static void initializeSDK(Context context, String clientId,
                                     String clientName, boolean channelLogin, boolean realNameYn) {
        Logger.getTag();
        String msg =
                "SDKVersion : " + Constants.sdkVersion
                        + ", build type=production"
                        + ", clientName=" + clientName
                        + ", isChnlLogin=" + channelLogin
                        + ", realNameYN=" + realNameYn;
        try {
            StringBuilder strbuff = new StringBuilder();
            // The native library version is parsed as an integer only to decide whether to add the
            // build type. A non-numeric value throws, is logged as a warning, and does not stop
            // initialization.
            String libVersion = JNIModule.getPackageListVersion();
            strbuff.append("lib version=");
            strbuff.append(libVersion);

            int ver = Integer.parseInt(libVersion);
            if (ver > 20170826) {
                strbuff.append(", lib build type=");
                strbuff.append(JNIModule.getBuildType());
            }
            Logger.getTag();
            strbuff.toString();
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
        if (context != null) {
            // The performance label uses the package name even when initialization stops later.
            PerfTimer.setLabel(context.getApplicationInfo().packageName);
        }

        PerfTimer.reset();
        // Without a context or client id nothing is stored and initialized stays false, so later
        // calls report not initialized.
        if (context == null || clientId == null) {
            return;
        }
        SSOInterface.context = context;
        SSOInterface.clientId = clientId;
        SSOInterface.realNameYn = realNameYn;
        SSOInterface.clientName = clientName;
        SSOInterface.channelLogin = channelLogin;
        // appName is the calling app's package name and is sent as the device's app name in every
        // request.
        SSOInterface.appName = context.getApplicationInfo().packageName;
        SSOInterface.phoneStateError = false;

        // A changeKey result of -1 records a phone state error and stops; -2 stops silently. Both
        // leave initialized false, so later calls try initializeSDK again with the stored
        // arguments.
        int changeKeyResult = getDBHandler(context).changeKey();

        if (changeKeyResult == -1) {
            SSOInterface.phoneStateError = true;
            Logger.debug("_SSO_MIG_, change key fail!");
            return;
        } else if (changeKeyResult == -2) {
            return;
        }

        // The lock covers the key reset and the first-run work so two concurrent initializations
        // do not interleave.
        synchronized (lock) {
            final EncryptedPreferences prefs = new EncryptedPreferences(
                    SSOInterface.context);
            String versionName = null;
            // Clearing the cached RSA key on every run forces the next fetchRsaKey or
            // fetchRsaKeySync to download it again.
            prefs.putEncrypted("PREF_RSA_KID", null);
            prefs.putEncrypted("PREF_RSA_MODULUS", null);
            prefs.putEncrypted("PREF_RSA_EXPONENT", null);

            // First-run and app list work happens only while initialized is still false.
            if (initialized == false) {
                // The app list is loaded from the server on first run or when no packages are stored
                boolean isFirstTime = "true".equalsIgnoreCase(prefs.getPlain(
                        "PREF_IS_FIRST_TIME_V4", "true"));
                // An empty package table forces the first-run path even when the stored flag says
                // false.
                String[] packageNameList = getDBHandler(SSOInterface.context).getPackageNames();
                if (packageNameList != null && packageNameList.length > 0) {
                    Logger.debug(Logger.getTag(), "initialize packageNameList not null. isFirstTime false.");
                } else {
                    Logger.debug(Logger.getTag(), "initialize packageNameList null. isFirstTime true.");
                    isFirstTime = true;
                }

                if (isFirstTime) {
                    String[] packageList = null;
                    try {
                        // The native package list is pipe-separated. A failure leaves packageList
                        // null and skips the local save, but the server request below still runs.
                        packageList = JNIModule.getPackageList().split("\\|");
                        versionName = JNIModule.getPackageListVersion();
                    } catch (Exception e) {
                        Logger.warn(e.toString());
                    }

                    if (packageList != null && packageList.length > 0) {
                        // The local list is saved under the native version; then a sync is
                        // requested with the stored login id array, followed by a type 0 sync.
                        getDBHandler(SSOInterface.context).savePackageList(
                                versionName, packageList);

                        getTokenSyncTask(SSOInterface.context).requestSync(
                                getDBHandler(SSOInterface.context)
                                        .getLoginIdArray());
                        syncTokenList();
                    }

                    // The app list request carries only client_id as its OIDC parameter.
                    SSORequest req = new SSORequest();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("client_id", clientId);
                    req.setClientType("ANDROID");
                    req.setOidc(params);
                    req.getDeviceInfo().setImei(
                            SsoUtils.clearDeviceId(SSOInterface.context));
                    req.getDeviceInfo().setDeviceId(
                            SsoUtils.getDeviceId(SSOInterface.context, false));
                    req.getDeviceInfo().setAppName(SSOInterface.appName);
                    // The clone is what gets sent; the original is used only for validation under
                    // 2002.
                    final SSORequest request = (SSORequest) req.clone();

                    if (RequestValidator.isValidRequest(req, "2002")) {
                        HttpRequester requester = new HttpRequester(
                                SSOInterface.context);
                        requester.addParamsJson(request.getJsonString());

                        final long startTime = System.currentTimeMillis();
                        requester.send("/sso/api/v1/applist.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                                new ResultDispatcher(
                                        new ResultDispatcher.ResultListener() {
                                            @Override
                                            public void onResult(
                                                    String resultCode,
                                                    String resultData) {

                                                if ("OK".equals(resultCode)) {
                                                    SSOResponse response = JsonUtil
                                                            .fromJson(
                                                                    resultData,
                                                                    SSOResponse.class);

                                                    if (response != null) {
                                                        // Only a reply without an error code and with a
                                                        // non-empty package list replaces the stored list.
                                                        // The new list is versioned with today's date as
                                                        // yyyyMMdd, and the first-time flag is cleared, so
                                                        // later runs skip this path unless the table is
                                                        // empty.
                                                        if ((response.getErrorCode() == null
                                                                || "".equals(response.getErrorCode()))
                                                                && response.getAppPkgList() != null
                                                                && response.getAppPkgList().length > 0) {
                                                            String versionStr = "";
                                                            try {
                                                                versionStr = SsoUtils
                                                                        .formatTime(
                                                                                "yyyyMMdd",
                                                                                System.currentTimeMillis());
                                                            } catch (ParseException e) {
                                                                Logger.error(e
                                                                        .getMessage());
                                                            }
                                                            getDBHandler(
                                                                    SSOInterface.context)
                                                                    .savePackageList(
                                                                            versionStr,
                                                                            response.getAppPkgList());
                                                            prefs.putPlain(
                                                                    "PREF_IS_FIRST_TIME_V4",
                                                                    "false");

                                                            if (response
                                                                    .getVisibleType() != null) {
                                                                prefs.putEncrypted(
                                                                        "PREF_VISIBLE_TYPE",
                                                                        response.getVisibleType());
                                                            }

                                                            Logger.performance(
                                                                    Constants.performanceTag,
                                                                    "API Call",
                                                                    "success",
                                                                    SSOInterface.appName,
                                                                    "/sso/api/v1/applist.do"
                                                                            + ","
                                                                            + (System
                                                                            .currentTimeMillis() - startTime));
                                                        }
                                                    } else {
                                                        // Only a null parse is logged as a failure; an error
                                                        // code or an empty list passes without a log line.
                                                        Logger.performance(
                                                                Constants.performanceTag,
                                                                "API Call",
                                                                "fail",
                                                                SSOInterface.appName,
                                                                "/sso/api/v1/applist.do"
                                                                        + ","
                                                                        + (System
                                                                        .currentTimeMillis() - startTime));
                                                    }
                                                }

                                                // A type 0 sync runs after every reply, successful
                                                // or not.
                                                syncTokenList();
                                            }
                                        }));
                    }
                }
            }

            // initialized is set even while the app list request is pending or after it fails;
            // only the argument and changeKey checks above keep it false.
            initialized = true;
            SSOInterface.ready = true;
        }

        PerfTimer.stop();
    }

    /**
     * Whether the app is registered as a third party application.
     *
     * @return isThirdPartyApp third party app flag
     */
    public static boolean isThirdPartyApp() {
        return channelAppType == ChannelAppType.ChannelAppTypeThirdParty;
    }

    /**
     * The argument is ignored; with a stored context, this only shows a toast saying log control
     * is not allowed.
     */
    public static void setLogEnable(Boolean enable) {
        if (context != null) {
            Toast.makeText(context, "SSOInterface.setLogEnable is "
                    + "NOT allowed on PRODUCTION SDK", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Sets the request timeout in seconds. Values below 5 are raised to 5 and values
     * above the current maximum are ignored.
     *
     * @param timeout = timeout in seconds.
     */
    public static void setRequestTimeout(int timeout) {
        // The current Constants.timeoutMillis acts as the ceiling, so the value can only be
        // lowered or kept. Example: with 20 seconds stored, 10 sets 10 seconds; a later 15 exceeds
        // the new 10-second ceiling and is ignored; 3 sets 5 seconds.
        try {
            if (timeout < 5) {
                Logger.debug(Logger.getTag(),
                        "Timeout minimum value is 5 seconds. " +
                                "Request Timeout value is set to 5 seconds.");
                Constants.timeoutMillis = 5 * 1000;
            } else if (timeout > Constants.timeoutMillis / 1000) {
                Logger.debug(Logger.getTag(),
                        "Timeout maximum value is "
                                + (Constants.timeoutMillis / 1000) + " seconds. "
                                + "Request Timeout value is set to "
                                + (Constants.timeoutMillis / 1000) + " seconds."
                );
            } else {
                Constants.timeoutMillis = timeout * 1000;
            }

            Logger.debug(Logger.getTag(),
                    "Request Timeout value is set to "
                            + (Constants.timeoutMillis / 1000) + " seconds");
        } catch (Exception e) {
            Logger.error(Logger.getTag(), e.getMessage());
        }
    }

    /**
     * Returns false for every URL; with a stored context it only shows a toast.
     */
    public static boolean setServerURL(String serverUrl) {
        if (context != null) {
            Toast.makeText(context, "SSOInterface.setServerURL is "
                    + "NOT allowed on PRODUCTION SDK", Toast.LENGTH_SHORT)
                    .show();
        }
        return false;
    }

    /**
     * Sets channel application type as a third party application.
     *
     * @param context
     * @param value   true is third party application
     */
    public static void setThirdPartyApp(Context context, boolean value) {
        // The passed value decides the type. The native AuthCheck result, where 1 means not third
        // party, is only compared, and a mismatch is logged. Native failures are logged as
        // warnings and leave the chosen type in place.
        channelAppType = (value == true) ?
                ChannelAppType.ChannelAppTypeThirdParty : ChannelAppType.ChannelAppTypeSKT;

        try {
            int selfAuth = JNIModule.AuthCheck(context,
                    SsoUtils.getPackageForUid(context, context.getApplicationInfo().uid));

            boolean isThirdParty = (selfAuth == 1) ? false : true;

            if (isThirdParty != isThirdPartyApp()) {
                Logger.error("_GET_3RD_, !!! WARNING !!! "
                        + "setThirdPartyApp value is different with Self Auth."
                        + " mChannelAppType=" + channelAppType
                        + ", from Channel App value=" + (value == true ? "true" : "false")
                        + ", from JNI value=" + (isThirdParty == true ? "true" : "false"));
            }
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
    }

    /**
     * With stored tokens, this opens the account selection screen without the id/password option.
     * Without tokens, it reports a not-initialized error after a lazy init attempt, or NO_TOKENS
     * when already initialized.
     */
    ResultCode loginWithTokenList(final Context context,
                                  final HashMap<String, String> params, final ArrayList<SSOToken> tokens,
                                  final ResultCallback callback) {
        ResultCode result;
        if (tokens != null && tokens.size() != 0) {
            SelectUserIdParam selectParam = new SelectUserIdParam();
            selectParam.setTransferLogin(false);
            selectParam.setIDPWLogin(false);
            selectParam.setMergeLoginID(null);
            selectParam.setTmapID(null);
            selectParam.setLinkChannelName(null);
            selectParam.setLinkChannelID(null);
            selectParam.setLinkIsRealName(false);

            result = selectUserId(params, selectParam, callback);
        } else if (initialized == false) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                result = ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            } else {
                result = ResultCode.COMMON_ERROR_NOT_INITAILIZE;
            }
        } else {
            result = ResultCode.COMMON_ERROR_NO_TOKENS;
        }
        return result;
    }

    /**
     * Builds the authorize request for the given service type and opens it in the web view.
     */
    ResultCode authorize(final HashMap<String, String> oidcMap, final LoginWithWebviewParam param,
                         final ResultCallback callback) {
        // Web login builder for all web service types. After the RSA key is ready it looks up the
        // stored token for loginId, encrypts the token, id, password and access token with a fresh
        // AES key, and fills body fields according to RequestValidator's category checks on the
        // service type. It then validates and opens /auth/authorize.do through openWebPage. The
        // page answer is parsed, tokens are decrypted with the same AES key and saved, and
        // select-type answers are chained to handleSelectResult.
        final String serviceType = param.getServiceType();
        final boolean serviceTypeChangeAble = param.isServiceTypeChangeAble();
        final String loginId = param.getLoginID();
        final String mergeLoginId = param.getMergeLoginID();
        final boolean isLocalAutoLogin = param.isLocalAutoLogin();
        final String linkChannelName = param.getLinkChannelName();
        final String linkChannelId = param.getLinkChannelID();
        final boolean linkIsRealName = param.getLinkIsRealName();
        final String multiAppLinkCode = param.getMultiAppLinkCode();
        final boolean linkIsAgreeProcess = param.getLinkIsAgreeProcess();
        final boolean dontNeedSessions = param.getDontNeeedSessions();
        // Each run starts from success with no channel data.
        lastResult = ResultCode.COMMON_SUCCESS;
        channelResult = null;
        if (!initialized) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                return ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            }
            return ResultCode.COMMON_ERROR_NOT_INITAILIZE;
        }
        final EncryptedPreferences prefs = new EncryptedPreferences(SSOInterface.context);
        final SSORequest req = new SSORequest();
        req.setOidc(oidcMap);
        return lastResult = fetchRsaKey(req, false, new SSOCallback() {
            @Override
            public void onResult3(String resultCode, String resultData) {
                ResultCode result;
                // A failed key fetch skips all building and finishes with RSA_KEY_FAIL at the end.
                if (!"OK".equals(resultCode)) {
                    result = ResultCode.COMMON_ERROR_RSA_KEY_FAIL;
                } else {
                    SSOToken token;
                    // The lookup happens only for a non-empty login id and honours
                    // isLocalAutoLogin.
                    if (loginId != null && !"".equals(loginId)) {
                        token = getDBHandler(SSOInterface.context).findToken(loginId, isLocalAutoLogin);
                    } else {
                        token = null;
                    }
                    AesCipher aes;
                    String encryptedToken;
                    String sessionKey;
                    String encryptedAccessToken;
                    try {
                        aes = new AesCipher(null);
                        PublicKey pk = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""),
                                prefs.getEncrypted("PREF_RSA_EXPONENT", ""));
                        encryptedToken = token != null ? aes.encrypt(token.getSSOToken()) : null;
                        sessionKey = RsaUtil.encrypt(aes.getEncodedKey(), pk);
                        // Non-empty id and pw entries are removed from the caller's oidcMap and
                        // sent only encrypted in the body, so they are not left among the OIDC
                        // parameters.
                        String id = oidcMap.get("id");
                        String pw = oidcMap.get("pw");
                        if (id != null && id.length() > 0) {
                            oidcMap.remove("id");
                            req.getBodyData().setID(aes.encrypt(id));
                        }
                        if (pw != null && pw.length() > 0) {
                            oidcMap.remove("pw");
                            req.getBodyData().setPW(aes.encrypt(pw));
                        }
                        // For app-code service types, the stored access token for loginId is
                        // encrypted too.
                        if (RequestValidator.isAppCode(serviceType)) {
                            encryptedAccessToken = aes.encrypt(getDBHandler(SSOInterface.context)
                                    .getAccessToken(loginId));
                        } else {
                            encryptedAccessToken = null;
                        }
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                        lastResult = ResultCode.COMMON_ERROR_ENCRYPT_FAIL;
                        finishRequest(callback);
                        return;
                    }
                    final String aesKey = aes.getEncodedKey();
                    req.setClientType("ANDROID");
                    req.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
                    req.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
                    req.getDeviceInfo().setAppName(appName);
                    // The Custom Tabs package decides EnableInapp below; null sends N.
                    String customTabsPackage = BrowserResolver.getCustomTabsPackage(SSOInterface.context);
                    req.getBodyData().setSSOTokenCount(String.valueOf(getDBHandler(SSOInterface.context)
                            .getTokenCount()));
                    req.getBodyData().setLocalAutoLoginYN(isLocalAutoLogin ? "Y" : "N");
                    // Session-code types may carry the token. A token-code type with no stored
                    // token and a fixed service type ends with NO_TOKENS. App-code types on a
                    // migrated store send the access token and swap in the stored device id; in
                    // the other cases the session id and encrypted token are sent URL-encoded.
                    if (RequestValidator.isSessionCode(serviceType)) {
                        if (RequestValidator.isTokenCode(serviceType) && token == null && !serviceTypeChangeAble) {
                            lastResult = ResultCode.COMMON_ERROR_NO_TOKENS;
                            finishRequest(callback);
                            return;
                        }
                        if (RequestValidator.isAppCode(serviceType)) {
                            if (RequestValidator.isMigratedUnified(SSOInterface.context)) {
                                if (!TextUtils.isEmpty(encryptedAccessToken)) {
                                    String deviceId = getDBHandler(SSOInterface.context).getStoredDeviceId();
                                    req.getDeviceInfo().setDeviceId(deviceId);
                                    req.getBodyData().setAccessToken(encryptedAccessToken);
                                }
                            } else if (token != null) {
                                req.getBodyData().setSSOSessionID(Uri.encode(token.getSessionID()));
                                req.getBodyData().setSSOToken(Uri.encode(encryptedToken));
                            }
                        } else if (token != null) {
                            req.getBodyData().setSSOSessionID(Uri.encode(token.getSessionID()));
                            req.getBodyData().setSSOToken(Uri.encode(encryptedToken));
                        }
                    } else {
                        // Types outside the session category clear both token fields explicitly.
                        req.getBodyData().setSSOSessionID(null);
                        req.getBodyData().setSSOToken(null);
                    }
                    // Device-code types carry the URL-encoded wrapped AES key; other types send
                    // none.
                    if (RequestValidator.isDeviceCode(serviceType)) {
                        req.getBodyData().setSessionKey(Uri.encode(sessionKey));
                    } else {
                        req.getBodyData().setSessionKey(null);
                    }
                    if (RequestValidator.isLoginCode(serviceType)) {
                        // A changeable service type falls back to its plain login variant
                        if (serviceType.equals("11") || serviceType.equals("12")) {
                            // Example: 11 with serviceTypeChangeAble true is sent as 10, and as 11
                            // when false. Likewise 81 becomes 80 and 31 becomes 30. The agree flag
                            // is sent only for a fixed 81 or 82.
                            req.getBodyData().setServiceType(serviceTypeChangeAble ? "10" : serviceType);
                        } else if (serviceType.equals("81") || serviceType.equals("82")) {
                            req.getBodyData().setServiceType(serviceTypeChangeAble ? "80" : serviceType);
                            if (!serviceTypeChangeAble) {
                                req.getBodyData().setChannelAgreeProcess(linkIsAgreeProcess ? "Y" : "N");
                            }
                        } else if (serviceType.equals("31")) {
                            req.getBodyData().setServiceType(serviceTypeChangeAble ? "30" : serviceType);
                        } else {
                            req.getBodyData().setServiceType(serviceType);
                        }
                    } else {
                        // Non-login types send no service type.
                        req.getBodyData().setServiceType(null);
                    }
                    // The encoded Bluetooth device name is sent only for final types 10, 80, 30
                    // and 92.
                    if (!req.getBodyData().getServiceType().equals("10")
                            && !req.getBodyData().getServiceType().equals("80")
                            && !req.getBodyData().getServiceType().equals("30")
                            && !req.getBodyData().getServiceType().equals("92")) {
                        req.getBodyData().setUserDeviceName(null);
                    } else {
                        req.getBodyData().setUserDeviceName(SsoUtils.getBluetoothNameEncoded(SSOInterface.context));
                    }
                    // From here on, the checks use the mapped body type, not the original
                    // serviceType.
                    if (RequestValidator.isDeviceCode(req.getBodyData().getServiceType())) {
                        req.getBodyData().setKID(prefs.getEncrypted("PREF_RSA_KID", null));
                    } else {
                        req.getBodyData().setKID(null);
                    }
                    // OIDC types carry login ids: type 80 sends loginId as LoginID; 30 and 31 send
                    // the merge id as LoginID plus loginId as SSOLoginID when present; the rest
                    // send loginId as SSOLoginID.
                    if (RequestValidator.isOidcCode(req.getBodyData().getServiceType())) {
                        if (!req.getBodyData().getServiceType().equals("30")
                                && !req.getBodyData().getServiceType().equals("31")) {
                            if (req.getBodyData().getServiceType().equals("80")) {
                                req.getBodyData().setLoginID(Uri.encode(loginId));
                            } else {
                                req.getBodyData().setSSOLoginID(Uri.encode(loginId));
                            }
                        } else {
                            req.getBodyData().setLoginID(Uri.encode(mergeLoginId));
                            if (loginId != null && loginId.length() > 0) {
                                req.getBodyData().setSSOLoginID(Uri.encode(loginId));
                            }
                        }
                    } else {
                        req.getBodyData().setSSOLoginID(null);
                    }
                    // SSO types add the link channel id and multi-app-link code only when they are
                    // non-empty.
                    if (RequestValidator.isSsoCode(req.getBodyData().getServiceType())) {
                        if (linkChannelId != null && linkChannelId.length() > 0) {
                            req.getBodyData().setLinkChannelID(linkChannelId);
                        }
                        if (multiAppLinkCode != null && multiAppLinkCode.length() > 0) {
                            req.getBodyData().setMultiAppLinkCode(multiAppLinkCode);
                        }
                    }
                    // recommended_id moves from the caller's oidcMap into the body, where
                    // selectUserId and ssoLogin callers expect it.
                    String recommendedId = oidcMap.get("recommended_id");
                    if (recommendedId != null && recommendedId.length() > 0) {
                        oidcMap.remove("recommended_id");
                        req.getBodyData().setRecommendedID(recommendedId);
                    }
                    // Type 92 leaves EnableInapp unset; every other type states whether a Custom
                    // Tabs browser exists.
                    if (!req.getBodyData().getServiceType().equals("92")) {
                        req.getBodyData().setEnableInapp(customTabsPackage == null ? "N" : "Y");
                    }
                    // The encrypted CI set by connectAccount is sent only for type 35.
                    if (req.getBodyData().getServiceType().equals("35")) {
                        req.getBodyData().setEncryptedCi(param.getEncryptedCi());
                    }
                    // Types 11 and 81 carry the encrypted session info string of all stored tokens
                    // unless the param asked to skip it; an encryption failure ends with
                    // DECRYPT_FAIL.
                    if (!dontNeedSessions && (req.getBodyData().getServiceType().equals("11")
                            || req.getBodyData().getServiceType().equals("81"))) {
                        String sessionInfo = getSessionInfoString();
                        try {
                            if (!TextUtils.isEmpty(sessionInfo)) {
                                String encryptedSessions = aes.encrypt(sessionInfo);
                                req.getBodyData().setSSOSessions(encryptedSessions);
                            }
                        } catch (Exception e) {
                            lastResult = ResultCode.COMMON_ERROR_DECRYPT_FAIL;
                            finishRequest(callback);
                            return;
                        }
                    }
                    // Validated under the mapped service type; a rejection finishes with
                    // INVAILD_PARAM below.
                    if (RequestValidator.isValidRequest(req, req.getBodyData().getServiceType())) {
                        final long startTime = System.currentTimeMillis();
                        // Login id and session id kept for the follow-up in-app login
                        final String[] inAppLogin = new String[2];
                        // openWebPage returns at once and the callback runs when the page answers;
                        // a non-success return is handled right after this call.
                        lastResult = openWebPage(req, "/auth/authorize.do", new SSOCallback() {
                            @Override
                            public void onResult3(String authCode, String authData) {
                                // Each page answer starts from success with no channel data.
                                channelResult = null;
                                lastResult = ResultCode.COMMON_SUCCESS;
                                if ("OK".equals(authCode)) {
                                    HashMap<String, String> resultMap;
                                    try {
                                        // The page's JSON body is read as a flat string map; a
                                        // parse exception means RESULT_TYPE_ERROR.
                                        resultMap = JsonUtil.fromJson(authData, HashMap.class);
                                    } catch (Exception e) {
                                        lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                                        resultMap = null;
                                    }
                                    if (resultMap != null) {
                                        if (resultMap.containsKey("error") && !"".equals(resultMap.get("error"))) {
                                            // Error 3899 switches to an in-app login (type 90) for
                                            // the returned login_id and leaves finishing to that
                                            // flow. openWebPage already reopened ready, so
                                            // loginInApp accepts the call.
                                            if ("3899".equals(resultMap.get("error"))) {
                                                String inAppLoginId = resultMap.get("login_id");
                                                LoginWithWebviewParam inAppParam = new LoginWithWebviewParam();
                                                inAppParam.setSsoLoginID(inAppLoginId);
                                                inAppParam.setServiceType("90");
                                                loginInApp(SSOInterface.context, oidcMap, inAppParam, callback);
                                                return;
                                            }
                                            // Other errors return the page's whole map to the
                                            // caller with SERVER_RESULT_ERROR.
                                            lastResult = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                                            channelResult = resultMap;
                                        } else {
                                            // String fields are trimmed, and empty values are
                                            // treated as absent.
                                            String ssoLoginId = null;
                                            if (resultMap.containsKey("sso_login_id")) {
                                                ssoLoginId = resultMap.get("sso_login_id").trim();
                                                if (ssoLoginId.length() == 0) {
                                                    ssoLoginId = null;
                                                }
                                            }
                                            String ssoSessionId = null;
                                            if (resultMap.containsKey("sso_session_id")) {
                                                ssoSessionId = resultMap.get("sso_session_id").trim();
                                                if (ssoSessionId.length() == 0) {
                                                    ssoSessionId = null;
                                                }
                                            }
                                            String ssoToken;
                                            // The encrypted token is decrypted with this request's
                                            // AES key and removed from the map. The real-name,
                                            // create date, refresh, visible type, access token and
                                            // verification fields are removed too. Login id,
                                            // session id and local flag stay in the map returned
                                            // to the caller.
                                            if (resultMap.containsKey("sso_token")) {
                                                try {
                                                    ssoToken = new AesCipher(aesKey)
                                                            .decrypt(resultMap.get("sso_token")).trim();
                                                } catch (Exception e) {
                                                    lastResult = ResultCode.COMMON_ERROR_DECRYPT_FAIL;
                                                    ssoToken = null;
                                                }
                                                resultMap.remove("sso_token");
                                            } else {
                                                ssoToken = null;
                                            }
                                            String ssoRealYn;
                                            if (resultMap.containsKey("sso_real_yn")) {
                                                ssoRealYn = resultMap.get("sso_real_yn").trim();
                                                resultMap.remove("sso_real_yn");
                                                if (ssoRealYn.length() == 0) {
                                                    ssoRealYn = null;
                                                }
                                            } else {
                                                ssoRealYn = null;
                                            }
                                            String ssoCreateDate;
                                            if (resultMap.containsKey("sso_create_date")) {
                                                ssoCreateDate = resultMap.get("sso_create_date").trim();
                                                resultMap.remove("sso_create_date");
                                                if (ssoCreateDate.length() == 0) {
                                                    ssoCreateDate = null;
                                                }
                                            } else {
                                                ssoCreateDate = null;
                                            }
                                            String ssoRefreshYn;
                                            if (resultMap.containsKey("sso_refresh_yn")) {
                                                ssoRefreshYn = resultMap.get("sso_refresh_yn").trim();
                                                resultMap.remove("sso_refresh_yn");
                                                if (ssoRefreshYn.length() == 0) {
                                                    ssoRefreshYn = null;
                                                }
                                            } else {
                                                ssoRefreshYn = null;
                                            }
                                            // A missing refresh flag counts as Y.
                                            String refreshYn = ssoRefreshYn == null ? "Y" : ssoRefreshYn;
                                            String visibleType;
                                            if (resultMap.containsKey("visible_type")) {
                                                visibleType = resultMap.get("visible_type").trim();
                                                resultMap.remove("visible_type");
                                            } else {
                                                visibleType = null;
                                            }
                                            String localAutoLoginYn = resultMap.containsKey("local_auto_login_yn")
                                                    ? resultMap.get("local_auto_login_yn").trim() : null;
                                            String accessToken;
                                            if (resultMap.containsKey("access_token")) {
                                                // On a decryption failure lastResult becomes
                                                // DECRYPT_FAIL, so nothing below is saved.
                                                accessToken = resultMap.get("access_token");
                                                try {
                                                    accessToken = new AesCipher(aesKey).decrypt(accessToken);
                                                } catch (Exception e) {
                                                    lastResult = ResultCode.COMMON_ERROR_DECRYPT_FAIL;
                                                }
                                                resultMap.remove("access_token");
                                            } else {
                                                accessToken = null;
                                            }
                                            String mdnId;
                                            if (resultMap.containsKey("sso_mdn_id")) {
                                                mdnId = SsoUtils.trimNullable(resultMap.get("sso_mdn_id"));
                                                resultMap.remove("sso_mdn_id");
                                            } else {
                                                // Absent optional fields become empty strings for
                                                // both the save and the sync record.
                                                mdnId = "";
                                            }
                                            String emailVerifiedYn;
                                            if (resultMap.containsKey("email_verified_yn")) {
                                                emailVerifiedYn = SsoUtils.trimNullable(resultMap.get("email_verified_yn"));
                                                resultMap.remove("email_verified_yn");
                                            } else {
                                                emailVerifiedYn = "";
                                            }
                                            String mdnVerifiedYn;
                                            if (resultMap.containsKey("mdn_verified_yn")) {
                                                mdnVerifiedYn = SsoUtils.trimNullable(resultMap.get("mdn_verified_yn"));
                                                resultMap.remove("mdn_verified_yn");
                                            } else {
                                                mdnVerifiedYn = "";
                                            }
                                            if (lastResult == ResultCode.COMMON_SUCCESS) {
                                                Logger.performance(Constants.performanceTag, "API Call",
                                                        "success", appName,
                                                        "/auth/authorize.do,"
                                                                + (System.currentTimeMillis() - startTime));
                                                boolean isRefresh = !"N".equalsIgnoreCase(refreshYn);
                                                boolean isLocal = "Y".equalsIgnoreCase(localAutoLoginYn);
                                                // Decision order: an access token with a login id is
                                                // saved on its own. Next, a missing token, or a
                                                // reply that is neither refreshable nor local,
                                                // succeeds without saving. Next, a missing identity
                                                // field gives NON_STANDARD. Otherwise the token row
                                                // is saved. Example: token present, refresh N, local
                                                // N returns the map and saves nothing.
                                                if (!TextUtils.isEmpty(ssoLoginId) && !TextUtils.isEmpty(accessToken)) {
                                                    getDBHandler(SSOInterface.context).saveAccessToken(ssoLoginId,
                                                            accessToken);
                                                    lastResult = ResultCode.COMMON_SUCCESS;
                                                    channelResult = resultMap;
                                                } else if (ssoToken == null || !isRefresh && !isLocal) {
                                                    channelResult = resultMap;
                                                } else if (ssoLoginId == null || ssoSessionId == null
                                                        || ssoRealYn == null || ssoCreateDate == null) {
                                                    lastResult = ResultCode.COMMON_ERROR_RESULT_NON_STANDARD;
                                                } else {
                                                    long createTime;
                                                    try {
                                                        // Unparsable create dates fall back to the current
                                                        // time.
                                                        createTime = SsoUtils.parseTime("yyyyMMddHHmmss", ssoCreateDate);
                                                    } catch (ParseException e) {
                                                        Logger.error(e.getMessage());
                                                        createTime = System.currentTimeMillis();
                                                    }
                                                    // A type 20 answer while a Custom Tabs browser
                                                    // exists is not saved here; the id and session are
                                                    // held for a follow-up type 93 login below.
                                                    if ("Y".equals(req.getBodyData().getEnableInapp())
                                                            && "20".equals(req.getBodyData().getServiceType())) {
                                                        inAppLogin[0] = ssoLoginId;
                                                        inAppLogin[1] = ssoSessionId;
                                                    } else {
                                                        getDBHandler(SSOInterface.context)
                                                                .saveToken(ssoLoginId, ssoSessionId, ssoToken, ssoRealYn,
                                                                        createTime, isLocal, mdnId, emailVerifiedYn,
                                                                        mdnVerifiedYn);
                                                        if (!isLocal) {
                                                            // Shared tokens go to SyncTokenTask as sync type 1
                                                            // with eight colon-joined fields: login id, session
                                                            // id, token, real-name flag, create time, mdn id and
                                                            // the two verification flags.
                                                            getTokenSyncTask(SSOInterface.context)
                                                                    .requestSync(new Object[]{Integer.valueOf(1),
                                                                            ssoLoginId + ":" + ssoSessionId + ":"
                                                                                    + ssoToken + ":" + ssoRealYn + ":"
                                                                                    + String.valueOf(createTime) + ":"
                                                                                    + mdnId + ":" + emailVerifiedYn
                                                                                    + ":" + mdnVerifiedYn});
                                                        }
                                                    }
                                                    lastResult = ResultCode.COMMON_SUCCESS;
                                                    channelResult = resultMap;
                                                }
                                            }
                                            // The visible type is saved whenever the answer
                                            // carries one, even if a later field failed.
                                            if (visibleType != null) {
                                                prefs.putEncrypted("PREF_VISIBLE_TYPE", visibleType);
                                            }
                                        }
                                    } else {
                                        lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                                    }
                                } else {
                                    // Non-OK answers: CANCEL, SSL_VERIFY_FAIL and FAIL map to
                                    // their own codes; SELECTID, SELECTID_LOGOUT and NEWID count
                                    // as success and are chained below; anything else is
                                    // RESULT_TYPE_ERROR.
                                    if ("CANCEL".equals(authCode)) {
                                        lastResult = ResultCode.COMMON_ERROR_USER_CANCEL;
                                    } else if ("SSL_VERIFY_FAIL".equals(authCode)) {
                                        lastResult = ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR;
                                    } else if (!"FAIL".equals(authCode)) {
                                        lastResult = !"SELECTID".equals(authCode) && !"SELECTID_LOGOUT".equals(authCode)
                                                && !"NEWID".equals(authCode)
                                                ? ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR
                                                : ResultCode.COMMON_SUCCESS;
                                    } else {
                                        lastResult = ResultCode.COMMON_ERROR_NETWORK_ERROR;
                                    }
                                }
                                // Failures are logged with their code before the finish.
                                if (lastResult != ResultCode.COMMON_SUCCESS) {
                                    Logger.performance(Constants.performanceTag, "API Call", "fail",
                                            appName,
                                            "/auth/authorize.do [" + lastResult.getCode() + "],"
                                                    + (System.currentTimeMillis() - startTime));
                                }
                                if (lastResult == ResultCode.COMMON_SUCCESS) {
                                    // Select-type answers hand authData, the chosen login id, to
                                    // handleSelectResult, which starts the next flow and leaves
                                    // finishing to it.
                                    if ("SELECTID".equals(authCode) || "SELECTID_LOGOUT".equals(authCode)
                                            || "NEWID".equals(authCode)) {
                                        SelectUserIdParam selectParam = new SelectUserIdParam();
                                        selectParam.setResultCode(authCode);
                                        selectParam.setLoginID(authData);
                                        selectParam.setLinkChannelName(linkChannelName);
                                        selectParam.setLinkChannelID(linkChannelId);
                                        selectParam.setLinkIsRealName(linkIsRealName);
                                        handleSelectResult(oidcMap, selectParam, callback);
                                        return;
                                    }
                                    // Held type 20 results continue as a type 93 in-app login; on
                                    // a migrated store, loginWithCustomTab sends the held session
                                    // id encrypted.
                                    if (!TextUtils.isEmpty(inAppLogin[0]) && !TextUtils.isEmpty(inAppLogin[1])) {
                                        LoginWithWebviewParam inAppParam = new LoginWithWebviewParam();
                                        inAppParam.setServiceType("93");
                                        inAppParam.setServiceTypeChangeAble(false);
                                        inAppParam.setSsoLoginID(inAppLogin[0]);
                                        inAppParam.setSessionId(inAppLogin[1]);
                                        inAppParam.setLocalAutoLogin(isLocalAutoLogin);
                                        lastResult = loginWithCustomTab(oidcMap, inAppParam, callback);
                                        return;
                                    }
                                }
                                // Every answer that did not chain to another flow ends here.
                                finishRequest(callback);
                            }
                        });
                        // openWebPage can refuse at once, for example while another screen is
                        // pending, which ends the request here.
                        if (lastResult != ResultCode.COMMON_SUCCESS) {
                            Logger.performance(Constants.performanceTag, "API Call", "fail", appName,
                                    "/auth/authorize.do [" + lastResult.getCode() + "],"
                                            + (System.currentTimeMillis() - startTime));
                            finishRequest(callback);
                        }
                        return;
                    }
                    // Reached when validation rejects the request.
                    result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
                }
                lastResult = result;
                finishRequest(callback);
            }
        });
    }

    /**
     * Runs SSOLoginProcessor.autoLogin for a login id after the shared gate and init checks; only
     * onResult2 finishes the request.
     */
    public void app2webSSOAutoLogin(Context context, HashMap<String, String> oidcMap, String ssoLoginId,
                                    boolean isLocalAutoLogin, final ResultCallback callback) {
        Logger.performance(Constants.performanceTag, "SDK Call", "success", appName, "app2webSSOAutoLogin");
        PerfTimer.reset();
        try {
            // validateRequest closes the gate; a later not-initialized throw finishes and reopens
            // it through the catch.
            validateRequest(context, oidcMap, callback);
            if (!initialized) {
                throwNotInitialized();
            }
            new SSOLoginProcessor(context, oidcMap, appName, new SSOLoginProcessor.LoginCallback() {
                @Override
                public void onResult2(ResultCode result, HashMap<String, String> channels) {
                    lastResult = result;
                    channelResult = channels;
                    finishRequest(callback);
                }

                @Override
                public void onResultWithLoginId(ResultCode result, HashMap<String, String> channels,
                                                String loginId) {
                }

                @Override
                public void onResultWithTokens(ResultCode result, HashMap<String, Object> channels,
                                               List<SSOToken> tokens) {
                }

                @Override
                public void onRetry(LoginWithWebviewParam param, String errorCode) {
                }
            }).autoLogin(ssoLoginId, isLocalAutoLogin);
        } catch (SsoException ex) {
            lastResult = ex.getError();
            finishRequest(callback);
        }
    }

    /**
     * Shows the join member page. (20)
     */
    public void joinMember(final Context context,
                           final HashMap<String, String> oidcMap, final ResultCallback callback) {
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "joinMember");
        PerfTimer.reset();

        ResultCode result = null;
        // A busy gate answers through sendErrorResult, which leaves the running request's state
        // alone.
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        if (context == null || oidcMap == null || callback == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;
            LoginWithWebviewParam param = new LoginWithWebviewParam();
            // Type 20 with no login id. When a Custom Tabs browser exists, authorize holds the
            // answer for a type 93 in-app login.
            param.setServiceType("20");
            param.setServiceTypeChangeAble(false);
            param.setLoginID(null);
            param.setMergeLoginID(null);
            param.setLocalAutoLogin(false);
            param.setLinkChannelName(null);
            param.setLinkChannelID(null);
            param.setLinkIsRealName(false);

            result = authorize(oidcMap, param, callback);
        }

        lastResult = result;
        // COMMON_SUCCESS means authorize's callbacks will finish; any synchronous error is
        // delivered here.
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Resets the password. (23)
     */
    public void resetPassword(final Context context,
                              final HashMap<String, String> oidcMap, final ResultCallback callback) {
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "resetPassword");
        PerfTimer.reset();

        ResultCode result = null;
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        if (context == null || oidcMap == null || callback == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;
            LoginWithWebviewParam param = new LoginWithWebviewParam();
            // Type 23 with no login id or channel fields; the result reaches the caller through
            // authorize's page answer.
            param.setServiceType("23");
            param.setServiceTypeChangeAble(false);
            param.setLoginID(null);
            param.setMergeLoginID(null);
            param.setLocalAutoLogin(false);
            param.setLinkChannelName(null);
            param.setLinkChannelID(null);
            param.setLinkIsRealName(false);

            result = authorize(oidcMap, param, callback);
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Changes the password. (24)
     */
    public void changePassword(final Context context,
                               final HashMap<String, String> oidcMap, final String ssoLoginId,
                               final ResultCallback callback) {
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "changePassword");
        PerfTimer.reset();

        ResultCode result = null;
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        // Unlike joinMember, a null login id is rejected here; it is passed to authorize as the
        // type 24 login id.
        if (context == null || oidcMap == null || callback == null || ssoLoginId == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;
            LoginWithWebviewParam param = new LoginWithWebviewParam();
            param.setServiceType("24");
            param.setServiceTypeChangeAble(false);
            param.setLoginID(ssoLoginId);
            param.setMergeLoginID(null);
            param.setLocalAutoLogin(false);
            param.setLinkChannelName(null);
            param.setLinkChannelID(null);
            param.setLinkIsRealName(false);

            result = authorize(oidcMap, param, callback);
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Password authentication. (40)
     */
    public void authPassword(final Context context,
                             final HashMap<String, String> oidcMap, final String loginId,
                             final ResultCallback callback) {
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "authPassword");
        PerfTimer.reset();

        ResultCode result = null;
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        // The login id is required and is used by authorize for the token lookup of type 40.
        if (context == null || oidcMap == null || callback == null || loginId == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;
            LoginWithWebviewParam param = new LoginWithWebviewParam();
            param.setServiceType("40");
            param.setServiceTypeChangeAble(false);
            param.setLoginID(loginId);
            param.setMergeLoginID(null);
            param.setLocalAutoLogin(false);
            param.setLinkChannelName(null);
            param.setLinkChannelID(null);
            param.setLinkIsRealName(false);

            result = authorize(oidcMap, param, callback);
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Changes the account to a real name account. (70)
     */
    public void changeToRealname(final Context context,
                                 final HashMap<String, String> oidcMap, final String transactionId,
                                 final ResultCallback callback) {
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "changeToRealname");
        PerfTimer.reset();

        ResultCode result = null;
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        if (context == null || oidcMap == null || callback == null || transactionId == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;
            LoginWithWebviewParam param = new LoginWithWebviewParam();
            param.setServiceType("70");
            param.setServiceTypeChangeAble(false);
            // The transaction id travels in the login id slot, so authorize uses it for the token
            // lookup and the login id fields.
            param.setLoginID(transactionId);
            param.setMergeLoginID(null);
            param.setLocalAutoLogin(false);
            param.setLinkChannelName(null);
            param.setLinkChannelID(null);
            param.setLinkIsRealName(false);

            result = authorize(oidcMap, param, callback);
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Links the account with another service. (35)
     */
    public void connectAccount(final Context context,
                               final HashMap<String, String> oidcMap, final String encryptedCi,
                               final ResultCallback callback) {
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "linkMember");
        PerfTimer.reset();

        ResultCode result = null;
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        if (context == null || oidcMap == null || callback == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;
            LoginWithWebviewParam param = new LoginWithWebviewParam();
            param.setServiceType("35");
            param.setServiceTypeChangeAble(false);
            param.setLoginID(null);
            param.setMergeLoginID(null);
            param.setLocalAutoLogin(false);
            param.setLinkChannelName(null);
            param.setLinkChannelID(null);
            param.setLinkIsRealName(false);
            // encryptedCi is not null-checked; authorize copies it into the request body only for
            // type 35.
            param.setEncryptedCi(encryptedCi);

            result = authorize(oidcMap, param, callback);
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Shows the member information page. (21)
     */
    public void viewMember(final Context context,
                           final HashMap<String, String> oidcMap, final String transactionId,
                           final ResultCallback callback) {
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "viewMember");
        PerfTimer.reset();

        ResultCode result = null;
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        if (context == null || oidcMap == null || callback == null || transactionId == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;
            LoginWithWebviewParam param = new LoginWithWebviewParam();
            param.setServiceType("21");
            param.setServiceTypeChangeAble(false);
            // Type 21 with the transaction id in the login id slot, handled like changeToRealname.
            param.setLoginID(transactionId);
            param.setMergeLoginID(null);
            param.setLocalAutoLogin(false);
            param.setLinkChannelName(null);
            param.setLinkChannelID(null);
            param.setLinkIsRealName(false);

            result = authorize(oidcMap, param, callback);
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Starts the login. Uses the in-app browser flow when a custom tabs package is available.
     *
     * @param context  context
     * @param oidcMap  oidc parameters
     * @param callback callback
     */
    public void login(final Context context,
                      final HashMap<String, String> oidcMap, final ResultCallback callback) {
        // The browser check reads the context stored by an earlier call, not the context argument.
        // With no Custom Tabs package, startLogin runs the token or web login; otherwise
        // loginInApp runs with a null param, which defaults to type 90.
        String packageName = BrowserResolver
                .getCustomTabsPackage(this.context);
        Logger.debug(Logger.getTag(), "login InApp packageName:" + packageName);
        if (TextUtils.isEmpty(packageName)) {
            startLogin(context, oidcMap, callback);
        } else {
            loginInApp(context, oidcMap, (LoginWithWebviewParam) null,
                    callback);
        }

    }

    /**
     * SSO auto login. (12)
     */
    public void ssoAutoLogin(final Context context,
                             final HashMap<String, String> oidcMap, final String loginId,
                             final boolean isWidget, final boolean isLocalAutoLogin,
                             final boolean isBackground, final ResultCallback callback) {
        // Auto login for a login id. On a migrated unified store, non-local requests first look
        // for the id in ssoTokenList (filled by ssoLoginIdList) and exchange that token; otherwise
        // a stored access token is needed for unifiedSSOAutoLogin. On other stores, a stored token
        // row is needed for a type 12 token login.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "ssoAutoLogin");
        Logger.debug("ssoLoginID=" + loginId + ", isWidget=" + isWidget
                + ", isLocalAutoLogin=" + isLocalAutoLogin
                + ", isBackground=" + isBackground);
        PerfTimer.reset();

        ResultCode result = null;
        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        if (context == null || oidcMap == null || callback == null || loginId == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            // The gate is closed before any route, including the processor exchange; finishRequest
            // reopens it.
            ready = false;
            this.context = context;
            SSOToken token = null;

            // The stored access token for the id, or null; only the migrated branch reads it.
            String sessionIDAM = getDBHandler(context).getAccessToken(loginId);
            boolean isMigratedUnified = RequestValidator.isMigratedUnified(SSOInterface.context);
            if (isMigratedUnified) {
                if (ssoTokenList != null && ssoTokenList.size() > 0 && isLocalAutoLogin == false) {
                    Logger.debug(Logger.getTag(), "ssoTokenList not null");
                    // token ends non-null only when an entry's login id matches.
                    for (int i = 0; i < ssoTokenList.size(); i++) {
                        token = ssoTokenList.get(i);
                        if (loginId.equals(token.getLoginID())) {
                            break;
                        } else {
                            token = null;
                        }
                    }

                    if (token != null) {
                        Logger.debug(Logger.getTag(), "ssoToken find. progress exchangeSSOToken4AccessToken");
                        // The list is replaced with an empty one after a match, so the server list
                        // is consumed only once.
                        ssoTokenList = new ArrayList<>();
                        result = exchangeSSOToken(oidcMap, token, callback);
                    } else if (sessionIDAM == null) {
                        result = ResultCode.COMMON_ERROR_NO_TOKENS;
                    } else {
                        result = unifiedSSOAutoLogin(oidcMap, loginId, isWidget, isBackground, callback);
                    }
                } else if (sessionIDAM == null) {
                    result = ResultCode.COMMON_ERROR_NO_TOKENS;
                } else {
                    Logger.debug(Logger.getTag(), "ssoTokenList null. progress unifiedSSOAutoLogin");
                    result = unifiedSSOAutoLogin(oidcMap, loginId, isWidget, isBackground, callback);
                }
            } else {
                token = getDBHandler(this.context).findToken(loginId, isLocalAutoLogin);

                if (token != null) {
                    LoginWithUserIdParam param = new LoginWithUserIdParam();
                    param.setSsoLoginID(loginId);
                    param.setServiceType("12");
                    param.setMergeLoginID(null);
                    param.setRetry(false);
                    param.setWidget(isWidget);
                    param.setShowLoadingPopup(false);
                    param.setLocalAutoLogin(isLocalAutoLogin);
                    param.setBackground(isBackground);
                    param.setLinkChannelID(null);
                    param.setLinkChannelName(null);
                    param.setLinkIsRealName(false);

                    result = ssoLoginWithUserId(oidcMap, param, token, callback);
                } else {
                    // A missing token first retries lazy initialization, so an uninitialized SDK
                    // reports that instead of NO_TOKENS.
                    if (initialized == false) {
                        if (null != SSOInterface.context && null != clientId) {
                            initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
                        }
                        if (phoneStateError) {
                            result = ResultCode.COMMON_ERROR_READ_PHONE_STATE;
                        } else {
                            result = ResultCode.COMMON_ERROR_NOT_INITAILIZE;
                        }
                    } else {
                        result = ResultCode.COMMON_ERROR_NO_TOKENS;
                    }
                }
            }
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * SSO auto login with a linked channel. (82 / 87)
     */
    public void channelInfoSSOAutoLogin(final Context context,
                                        final HashMap<String, String> oidcMap, final String linkChannelID,
                                        final boolean linkIsRealName, final boolean linkIsAgreeProcess,
                                        final String loginId,
                                        final boolean isLocalAutoLogin, final ResultCallback callback) {
        // Channel-linked auto login. Migrated stores need at least one stored SSO login id and go
        // through loginWithCustomTab as type 87 (the processor route). Other stores need a stored
        // token and run a type 82 token login. The gate is closed only on the non-migrated branch.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "ssoAutoLogin");
        Logger.debug("ssoLoginID=" + loginId + ", isLocalAutoLogin="
                + isLocalAutoLogin);
        PerfTimer.reset();

        ResultCode result = null;

        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);
            return;
        }

        if (context == null || oidcMap == null || callback == null
                || loginId == null || TextUtils.isEmpty(linkChannelID)) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            this.context = context;

            if (RequestValidator.isMigratedUnified(context)) {
                String firstLoginId = getDBHandler(SSOInterface.context)
                        .getFirstSsoLoginId();
                if (!TextUtils.isEmpty(firstLoginId)) {
                    LoginWithWebviewParam param = new LoginWithWebviewParam();
                    param.setLoginID(loginId);
                    param.setServiceType("87");
                    param.setIsWidget(false);
                    param.setIsBackground(false);
                    param.setLinkChannelID(linkChannelID);
                    param.setLinkIsRealName(linkIsRealName);
                    param.setLinkIsAgreeProcess(linkIsAgreeProcess);

                    result = loginWithCustomTab(oidcMap, param, callback);
                } else {
                    result = ResultCode.COMMON_ERROR_NO_TOKENS;
                }
            } else {
                ready = false;
                SSOToken token = getDBHandler(SSOInterface.context).findToken(loginId,
                        isLocalAutoLogin);

                if (token != null) {
                    LoginWithUserIdParam param = new LoginWithUserIdParam();
                    param.setSsoLoginID(loginId);
                    param.setServiceType("82");
                    param.setMergeLoginID(null);
                    param.setRetry(false);
                    param.setWidget(false);
                    param.setShowLoadingPopup(false);
                    param.setLocalAutoLogin(isLocalAutoLogin);
                    param.setBackground(false);
                    param.setLinkChannelID(linkChannelID);
                    param.setLinkIsRealName(linkIsRealName);
                    param.setLinkIsAgreeProcess(linkIsAgreeProcess);

                    result = loginWithUserId(oidcMap, param, callback);
                } else {
                    if (initialized == false) {
                        if (null != SSOInterface.context && null != clientId) {
                            initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
                        }
                        if (phoneStateError) {
                            result = ResultCode.COMMON_ERROR_READ_PHONE_STATE;
                        } else {
                            result = ResultCode.COMMON_ERROR_NOT_INITAILIZE;
                        }
                    } else {
                        result = ResultCode.COMMON_ERROR_NO_TOKENS;
                    }
                }
            }
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * SSO auto login with a linked channel and a multi app link code. (82 / 87)
     */
    public void multiChannelInfoSSOAutoLogin(final Context context,
                                             final HashMap<String, String> oidcMap, final String linkChannelID,
                                             final String multiAppLinkCode, final boolean linkIsRealName,
                                             final boolean linkIsAgreeProcess, final String loginId,
                                             final boolean isLocalAutoLogin,
                                             final MultiAppLinkResultCallback callback) {
        // Same routing as channelInfoSSOAutoLogin, but the multi-app-link code is required. The
        // MultiAppLinkResultCallback turns the returned multi_app_link_tokens entry into a map.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "multiChannelInfoSSOAutoLogin");
        Logger.debug("ssoLoginID=" + loginId + ", isLocalAutoLogin="
                + isLocalAutoLogin);
        PerfTimer.reset();

        ResultCode result = null;

        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);
            return;
        }

        if (context == null || oidcMap == null || callback == null
                || loginId == null || TextUtils.isEmpty(linkChannelID)
                || TextUtils.isEmpty(multiAppLinkCode)) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            this.context = context;

            if (RequestValidator.isMigratedUnified(context)) {
                String firstLoginId = getDBHandler(SSOInterface.context)
                        .getFirstSsoLoginId();
                if (!TextUtils.isEmpty(firstLoginId)) {
                    LoginWithWebviewParam param = new LoginWithWebviewParam();
                    param.setLoginID(loginId);
                    param.setServiceType("87");
                    param.setIsWidget(false);
                    param.setIsBackground(false);
                    param.setLinkChannelID(linkChannelID);
                    param.setMultiAppLinkCode(multiAppLinkCode);
                    param.setLinkIsRealName(linkIsRealName);
                    param.setLinkIsAgreeProcess(linkIsAgreeProcess);

                    result = loginWithCustomTab(oidcMap, param, callback);
                } else {
                    result = ResultCode.COMMON_ERROR_NO_TOKENS;
                }
            } else {
                ready = false;
                SSOToken token = getDBHandler(SSOInterface.context).findToken(loginId,
                        isLocalAutoLogin);

                if (token != null) {
                    LoginWithUserIdParam param = new LoginWithUserIdParam();
                    param.setSsoLoginID(loginId);
                    param.setServiceType("82");
                    param.setMergeLoginID(null);
                    param.setRetry(false);
                    param.setWidget(false);
                    param.setShowLoadingPopup(false);
                    param.setLocalAutoLogin(isLocalAutoLogin);
                    param.setBackground(false);
                    param.setLinkChannelID(linkChannelID);
                    param.setMultiAppLinkCode(multiAppLinkCode);
                    param.setLinkIsRealName(linkIsRealName);
                    param.setLinkIsAgreeProcess(linkIsAgreeProcess);

                    result = loginWithUserId(oidcMap, param, callback);
                } else {
                    if (initialized == false) {
                        if (null != SSOInterface.context && null != clientId) {
                            initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
                        }
                        if (phoneStateError) {
                            result = ResultCode.COMMON_ERROR_READ_PHONE_STATE;
                        } else {
                            result = ResultCode.COMMON_ERROR_NOT_INITAILIZE;
                        }
                    } else {
                        result = ResultCode.COMMON_ERROR_NO_TOKENS;
                    }
                }
            }
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Login with the information of a linked channel. (80 / 81 / 85)
     */
    public void channelInfoLogin(final Context context,
                                 final HashMap<String, String> oidcMap, final String linkChannelName,
                                 final String linkChannelID, final boolean linkIsRealName,
                                 final String loginId,
                                 final ResultCallback callback) {
        // Channel-linked login. Without a Custom Tabs browser, it resets the validator database
        // and runs a web login as 81 when any token is stored, else 80. With a browser, it runs a
        // type 85 login through loginWithCustomTab, which sends the stored session ids on
        // non-migrated stores.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "channelInfoLogin");
        PerfTimer.reset();

        ResultCode result = null;

        // ready is static, so this.ready reads the same shared flag.
        if (!this.ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }
        if (context == null || oidcMap == null || callback == null
                || TextUtils.isEmpty(linkChannelID)
                || TextUtils.isEmpty(linkChannelName)) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            this.context = context;
            String packageName = BrowserResolver
                    .getCustomTabsPackage(context);

            if (TextUtils.isEmpty(packageName)) {
                RequestValidator.resetDatabase(this.context);
                ready = false;
                LoginWithWebviewParam param = new LoginWithWebviewParam();
                String serviceType = null;

                // Stored token count picks the type: any token gives 81, none gives 80.
                if (getDBHandler(context).getTokenCount() > 0) {
                    serviceType = "81";
                } else {
                    serviceType = "80";
                }

                param.setServiceType(serviceType);
                param.setServiceTypeChangeAble(false);
                param.setLoginID(loginId);
                param.setMergeLoginID(null);
                param.setLocalAutoLogin(false);
                param.setLinkChannelName(linkChannelName);
                param.setLinkChannelID(linkChannelID);
                param.setLinkIsRealName(linkIsRealName);

                result = authorize(oidcMap, param, callback);
            } else {
                LoginWithWebviewParam param = new LoginWithWebviewParam();
                param.setServiceType("85");
                param.setLoginID(loginId);
                param.setLinkChannelName(linkChannelName);
                param.setLinkChannelID(linkChannelID);
                param.setLinkIsRealName(linkIsRealName);

                result = this.loginWithCustomTab(oidcMap, param, callback);
            }
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Logs out the given login id.
     *
     * @param context          context
     * @param oidcMap          oidc parameters
     * @param loginId          login id
     * @param isLocalAutoLogin whether the local auto login token is used
     * @param callback         callback
     */
    public void ssoLogout(final Context context,
                          final HashMap<String, String> oidcMap, final String loginId,
                          final boolean isLocalAutoLogin, final ResultCallback callback) {
        // Migrated stores check the server-provided ssoTokenList first for non-local logouts, then
        // fall back to the stored access token. Other stores log out the stored token by login id.
        // Every branch passes isClose true, so logoutInternal finishes through finishRequest.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "ssoLogout");
        Logger.debug("ssoLoginID=" + loginId + ", isLocalAutoLogin="
                + isLocalAutoLogin);
        PerfTimer.reset();

        ResultCode result = null;

        if (!ready) {
            result = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            sendErrorResult(context, callback, result);

            return;
        }

        if (context == null || oidcMap == null || callback == null
                || loginId == null) {
            result = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        } else {
            ready = false;
            this.context = context;

            if (RequestValidator.isMigratedUnified(context)) {
                boolean isFound = false;

                if (ssoTokenList != null && ssoTokenList.size() > 0 && !isLocalAutoLogin) {
                    for (int i = 0; i < ssoTokenList.size(); i++) {
                        SSOToken token = ssoTokenList.get(i);
                        if (loginId.equals(token.getLoginID())) {
                            // The matching entry is removed before the request, so it is not
                            // reused whatever the logout outcome.
                            ssoTokenList.remove(i);
                            Logger.debug(Logger.getTag(), "found ssoTokenList");
                            result = logoutBySSOToken(context, oidcMap, loginId, true, isLocalAutoLogin,
                                    token, callback);
                            isFound = true;
                            break;
                        }
                    }

                    if (isFound == false) {
                        Logger.debug(Logger.getTag(), "is not found ssoTokenList");
                        result = logoutByAccessToken(context, oidcMap, loginId, true, isLocalAutoLogin,
                                callback);
                    }
                } else {
                    result = logoutByAccessToken(context, oidcMap, loginId, true, isLocalAutoLogin,
                            callback);
                }
            } else {
                result = logoutByLoginId(context, oidcMap, loginId,
                        true, isLocalAutoLogin, callback);
            }
        }

        lastResult = result;
        if (lastResult != ResultCode.COMMON_SUCCESS) {
            finishRequest(callback);
        }
    }

    /**
     * Provides the SSO login id list.
     *
     * @param context
     * @param oidcMap
     * @param callback
     */
    public void ssoLoginIdList(final Context context,
                               final HashMap<String, String> oidcMap, final AddedResultCallback callback) {
        // Third-party apps get NO_TOKENS. Migrated stores fetch the list from the server through
        // SSOLoginProcessor, keeping the tokens in ssoTokenList for later ssoAutoLogin and
        // ssoLogout calls and the channel map in extraResult. Other stores succeed when any token
        // is stored locally.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "ssoLoginIdList");
        PerfTimer.reset();

        try {
            validateRequest(context, oidcMap, callback);
            if (isThirdPartyApp()) {
                throw new SsoException(ResultCode.COMMON_ERROR_NO_TOKENS);
            }
            if (RequestValidator.isMigratedUnified(SSOInterface.context)) {
                new SSOLoginProcessor(context, oidcMap, appName,
                        new SSOLoginProcessor.LoginCallback() {
                            @Override
                            public void onResult2(ResultCode result, HashMap<String, String> channels) {
                            }

                            @Override
                            public void onResultWithLoginId(ResultCode result, HashMap<String, String> channels,
                                                            String ssoLoginId) {
                            }

                            @Override
                            public void onResultWithTokens(ResultCode result, HashMap<String, Object> channels,
                                                           List<SSOToken> tokens) {
                                // callback.new creates AddedResultCallback's inner configurer
                                // bound to this callback instance; the server route also hands it
                                // the channel map.
                                callback.new CallbackConfigurer(SSOInterface.context,
                                        AddedResultCallback.RequestType.SERVER_SSO_LOGIN_ID_LIST, realNameYn)
                                        .setExtraResult(channels);
                                lastResult = result;
                                extraResult = channels;
                                ssoTokenList = tokens;
                                finishRequest(callback);
                            }

                            @Override
                            public void onRetry(LoginWithWebviewParam param, String errorCode) {
                            }
                        }).fetchSsoLoginIdList(SsoUtils.getStoredOrDeviceId(context), realNameYn);
            } else {
                List<SSOToken> tokens = getDBHandler(SSOInterface.context).getTokenList();
                if (tokens != null && tokens.size() != 0) {
                    callback.new CallbackConfigurer(SSOInterface.context,
                            AddedResultCallback.RequestType.SSO_LOGIN_ID_LIST, realNameYn);
                    lastResult = ResultCode.COMMON_SUCCESS;
                    finishRequest(callback);
                } else {
                    // With no local tokens, an initialized SDK reports NO_TOKENS; otherwise
                    // throwNotInitialized retries init and throws.
                    if (initialized) {
                        throw new SsoException(ResultCode.COMMON_ERROR_NO_TOKENS);
                    }
                    throwNotInitialized();
                }
            }

        } catch (SsoException ex) {
            // Every thrown code, including a busy gate from validateRequest, ends through
            // finishRequest.
            lastResult = ex.getError();
            finishRequest(callback);
        }
    }

    /**
     * Checks the login state with the SSO validation server.
     *
     * @param context
     * @param oidcMap
     * @param loginId
     * @param callback
     */
    public void ssoValidate(final Context context,
                            final HashMap<String, String> oidcMap, final String loginId,
                            final boolean isLocalAutoLogin, final ResultCallback callback) {
        // Asks the validation endpoint whether the login id's session is still valid. After the
        // gate, init and RSA key steps, the access token (migrated store) or the stored token row
        // is encrypted and sent. A validate_yn of N removes the local copy, and the result map
        // carries validate_yn either way.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "ssoValidate");
        Logger.debug("ssoLoginID=" + loginId + ", isLocalAutoLogin="
                + isLocalAutoLogin);
        PerfTimer.reset();

        if (!ready) {
            sendErrorResult(context, callback, ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED);

            return;
        }
        if (context == null || oidcMap == null || callback == null
                || loginId == null) {
            lastResult = ResultCode.COMMON_ERROR_INVAILD_PARAM;
            finishRequest(callback);

            return;
        }

        // The gate closes before initialization is checked, so the not-initialized path below also
        // reopens it through finishRequest.
        ready = false;
        this.context = context;
        final EncryptedPreferences prefs = new EncryptedPreferences(
                SSOInterface.context);

        if (initialized == false) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                lastResult = ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            } else {
                lastResult = ResultCode.COMMON_ERROR_NOT_INITAILIZE;
            }
            finishRequest(callback);

            return;
        }

        final SSORequest req = new SSORequest();
        req.setOidc(oidcMap);

        final long startTime = System.currentTimeMillis();
        lastResult = fetchRsaKey(req, false, new SSOCallback() {
            @Override
            public void onResult3(String resultCode, String resultData) {
                if ("OK".equals(resultCode) == false) {
                    SSOInterface.lastResult = ResultCode.COMMON_ERROR_RSA_KEY_FAIL;
                    finishRequest(callback);

                    return;
                }

                // The access token is read through the context argument, the token row through the
                // stored context.
                final String sessionIDAM = getDBHandler(context).getAccessToken(loginId);
                SSOToken token = null;

                // Migrated stores need an access token; other stores need a token row.
                if (RequestValidator.isMigratedUnified(SSOInterface.context)) {
                    if (TextUtils.isEmpty(sessionIDAM)) {
                        SSOInterface.lastResult = ResultCode.COMMON_ERROR_NO_TOKENS;
                        finishRequest(callback);

                        return;
                    }
                } else {
                    token = getDBHandler(SSOInterface.context).findToken(loginId, isLocalAutoLogin);
                    if (token == null) {
                        SSOInterface.lastResult = ResultCode.COMMON_ERROR_NO_TOKENS;
                        finishRequest(callback);

                        return;
                    }
                }

                String accessTokenEnc = null;
                String sessionKey = null;

                try {
                    AesCipher aes = new AesCipher(null);
                    String modulus = prefs.getEncrypted("PREF_RSA_MODULUS", "");
                    String exponent = prefs.getEncrypted("PREF_RSA_EXPONENT", "");
                    PublicKey pk = RsaUtil.createPublicKey(modulus, exponent);

                    // Both values are encrypted with the same AES key; when both exist, each is
                    // set on its own body field.
                    if (!TextUtils.isEmpty(sessionIDAM)) {
                        accessTokenEnc = aes.encrypt(sessionIDAM);
                        req.getBodyData().setAccessToken(accessTokenEnc);
                    }

                    if (token != null) {
                        accessTokenEnc = aes.encrypt(token.getSSOToken());
                        req.getBodyData().setSSOSessionID(token.getSessionID());
                        req.getBodyData().setSSOToken(accessTokenEnc);
                    }

                    String aesKey = aes.getEncodedKey();
                    sessionKey = RsaUtil.encrypt(aesKey, pk);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    lastResult = ResultCode.COMMON_ERROR_ENCRYPT_FAIL;
                    finishRequest(callback);
                    return;
                }

                req.setClientType("ANDROID");
                req.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
                req.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
                req.getDeviceInfo().setAppName(appName);

                req.getBodyData().setSessionKey(sessionKey);
                req.getBodyData().setKID(prefs.getEncrypted("PREF_RSA_KID", null));
                req.getBodyData().setLocalAutoLoginYN(isLocalAutoLogin ? "Y" : "N");

                // Validation key 2004 is shared with ssoValidateSync.
                if (RequestValidator.isValidRequest(req, "2004") == false) {
                    SSOInterface.lastResult = ResultCode.COMMON_ERROR_INVAILD_PARAM;
                    finishRequest(callback);
                    return;
                }

                HttpRequester requester = new HttpRequester(SSOInterface.context);
                requester.addParamsJson(req.getJsonString());
                requester.send("/sso/api/v1/ssovalidate.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                        new ResultDispatcher(
                                new ResultDispatcher.ResultListener() {
                                    @Override
                                    public void onResult(String validateCode,
                                                         String validateData) {
                                        if ("OK".equals(validateCode)) {
                                            Logger.performance(
                                                    Constants.performanceTag,
                                                    "API Call",
                                                    "success",
                                                    appName,
                                                    "/sso/api/v1/ssovalidate.do"
                                                            + ","
                                                            + (System
                                                            .currentTimeMillis() - startTime));
                                            if (validateData != null
                                                    && "".equals(validateData) == false) {
                                                try {
                                                    SSOResponse response = JsonUtil
                                                            .fromJson(
                                                                    validateData,
                                                                    SSOResponse.class);
                                                    if (response != null) {
                                                        if (response
                                                                .getErrorCode() != null
                                                                && "".equals(response
                                                                .getErrorCode()) == false) {
                                                            // A server error code returns the channel data with
                                                            // error and error_description added.
                                                            lastResult = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;

                                                            response.getChannelData().put(
                                                                    "error",
                                                                    response.getErrorCode());
                                                            response.getChannelData()
                                                                    .put("error_description",
                                                                            response.getErrorDescription());
                                                            channelResult = response
                                                                    .getChannelData();
                                                        } else {
                                                            response.getChannelData()
                                                                    .put("validate_yn",
                                                                            response.getValidateYN());

                                                            // On N, the token row is deleted, and synced as type
                                                            // 2 when shared, only if no access token was used;
                                                            // with an access token, only that token is deleted.
                                                            if ("N".equalsIgnoreCase(response.getValidateYN())) {
                                                                // Drop the stored token when validation fails
                                                                boolean isLocal = ("Y"
                                                                        .equalsIgnoreCase(response
                                                                                .getSSOTokenSet()
                                                                                .getLocalAutoLoginYN()));

                                                                if (TextUtils.isEmpty(sessionIDAM)) {
                                                                    getDBHandler(SSOInterface.context)
                                                                            .deleteToken(loginId, isLocal);

                                                                    if (!isLocal) {
                                                                        SyncTokenTask syncTask =
                                                                                getTokenSyncTask(SSOInterface.context);
                                                                        syncTask.requestSync(new Object[]{
                                                                                Integer.valueOf(2), loginId});
                                                                    }
                                                                } else {
                                                                    Logger.debug(Logger
                                                                            .getTag(),
                                                                            "deleteAccessTokenById : "
                                                                                    + loginId);
                                                                    getDBHandler(SSOInterface.context)
                                                                            .deleteAccessToken(
                                                                                    loginId);
                                                                }
                                                            }

                                                            // Success covers both Y and N; callers read
                                                            // validate_yn from the map.
                                                            lastResult = ResultCode.COMMON_SUCCESS;
                                                            channelResult = response
                                                                    .getChannelData();

                                                            if (response.getVisibleType() != null) {
                                                                prefs.putEncrypted(
                                                                        "PREF_VISIBLE_TYPE",
                                                                        response.getVisibleType());
                                                            }
                                                        }
                                                    } else {
                                                        Logger.error("response is null.");
                                                        lastResult = ResultCode.COMMON_ERROR_JSON_PARSE;
                                                    }
                                                } catch (Exception e) {
                                                    Logger.error(e.getMessage());
                                                    lastResult = ResultCode.COMMON_ERROR_JSON_PARSE;
                                                }
                                            } else {
                                                // An OK reply without data is a malformed result.
                                                lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                                            }
                                        } else {
                                            if ("SSL_VERIFY_FAIL".equals(validateCode)) {
                                                lastResult = ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR;
                                            } else {
                                                lastResult = ResultCode.COMMON_ERROR_NETWORK_ERROR;
                                            }
                                        }

                                        if (lastResult != ResultCode.COMMON_SUCCESS) {
                                            Logger.performance(
                                                    Constants.performanceTag,
                                                    "API Call",
                                                    "fail", appName,
                                                    "/sso/api/v1/ssovalidate.do ["
                                                            + lastResult.getCode() + "],"
                                                            + (System.currentTimeMillis() - startTime));
                                        }

                                        finishRequest(callback);
                                    }
                                }));
            }
        });

        // Only fetchRsaKey's own failures reach this check, because callback failures have already
        // finished and the call assigns SUCCESS after them. The code is saved first because
        // finishRequest clears lastResult.
        if (SSOInterface.lastResult != ResultCode.COMMON_SUCCESS) {
            ResultCode failedResult = SSOInterface.lastResult;
            finishRequest(callback);
            Logger.performance(Constants.performanceTag,
                    "API Call", "fail",
                    appName, "/sso/api/v1/ssovalidate.do ["
                            + failedResult.getCode() + "],"
                            + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Checks the login state with the SSO validation server synchronously.
     *
     * @param context
     * @param oidcMap
     * @param loginId
     */
    public HashMap<String, String> ssoValidateSync(final Context context,
                                                   final HashMap<String, String> oidcMap, final String loginId,
                                                   final boolean isLocalAutoLogin) {
        // Blocking version of ssoValidate that returns the result map instead of calling back. It
        // closes the gate for its whole run and reopens it before every return past the initial
        // checks.
        Logger.performance(Constants.performanceTag,
                "SDK Call", "success",
                appName, "ssoValidateSync");
        Logger.debug("ssoLoginID=" + loginId + ", isLocalAutoLogin="
                + isLocalAutoLogin);
        PerfTimer.reset();
        HashMap<String, String> result = new HashMap<String, String>();

        // Rejections before the gate closes return just the error pair.
        if (!ready) {
            ResultCode error = ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED;
            result.put("error", error.getCode());
            result.put("error_description", error.getDescription());

            return result;
        }
        if (context == null || oidcMap == null || loginId == null) {
            ResultCode error = ResultCode.COMMON_ERROR_INVAILD_PARAM;
            result.put("error", error.getCode());
            result.put("error_description", error.getDescription());

            return result;
        }

        ready = false;
        this.context = context;
        ResultCode errorCode = ResultCode.COMMON_SUCCESS;
        final EncryptedPreferences prefs = new EncryptedPreferences(
                SSOInterface.context);
        final long startTime = System.currentTimeMillis();

        if (initialized == false) {
            if (null != SSOInterface.context && null != clientId) {
                initializeSDK(SSOInterface.context, clientId, clientName, channelLogin, realNameYn);
            }
            if (phoneStateError) {
                errorCode = ResultCode.COMMON_ERROR_READ_PHONE_STATE;
            } else {
                errorCode = ResultCode.COMMON_ERROR_NOT_INITAILIZE;
            }
        } else {
            String sessionIDAM = getDBHandler(context).getAccessToken(loginId);
            SSOToken token = null;

            if (RequestValidator.isMigratedUnified(SSOInterface.context)) {
                if (TextUtils.isEmpty(sessionIDAM)) {
                    errorCode = ResultCode.COMMON_ERROR_NO_TOKENS;
                }
            } else {
                token = getDBHandler(SSOInterface.context).findToken(loginId, isLocalAutoLogin);
                if (token == null) {
                    errorCode = ResultCode.COMMON_ERROR_NO_TOKENS;
                }
            }

            if (errorCode == ResultCode.COMMON_SUCCESS) {
                SSORequest req = new SSORequest();
                req.setOidc(oidcMap);
                // Fetches the RSA key inline; any failure becomes the returned error.
                errorCode = fetchRsaKeySync(req);

                if (errorCode == ResultCode.COMMON_SUCCESS) {
                    String accessTokenEnc = null;
                    String sessionKey = null;

                    try {
                        AesCipher aes = new AesCipher(null);
                        String modulus = prefs.getEncrypted("PREF_RSA_MODULUS", "");
                        String exponent = prefs.getEncrypted("PREF_RSA_EXPONENT", "");
                        PublicKey pk = RsaUtil.createPublicKey(modulus, exponent);

                        if (!TextUtils.isEmpty(sessionIDAM)) {
                            accessTokenEnc = aes.encrypt(sessionIDAM);
                            req.getBodyData().setAccessToken(accessTokenEnc);
                        }

                        if (token != null) {
                            accessTokenEnc = aes.encrypt(token.getSSOToken());
                            req.getBodyData().setSSOSessionID(token.getSessionID());
                            req.getBodyData().setSSOToken(accessTokenEnc);
                        }

                        String aesKey = aes.getEncodedKey();
                        sessionKey = RsaUtil.encrypt(aesKey, pk);
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                        result.put("error", ResultCode.COMMON_ERROR_ENCRYPT_FAIL.getCode());
                        result.put("error_description",
                                ResultCode.COMMON_ERROR_ENCRYPT_FAIL.getDescription());
                        // The gate is reopened on this early return as well.
                        ready = true;
                        return result;
                    }

                    req.setClientType("ANDROID");
                    req.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
                    req.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
                    req.getDeviceInfo().setAppName(appName);
                    req.getBodyData().setSessionKey(sessionKey);
                    req.getBodyData().setKID(prefs.getEncrypted("PREF_RSA_KID", null));
                    req.getBodyData().setLocalAutoLoginYN(isLocalAutoLogin ? "Y" : "N");

                    if (RequestValidator.isValidRequest(req, "2004") == true) {
                        SyncHttpClient requester = new SyncHttpClient(SSOInterface.context);
                        requester.setUrl("/sso/api/v1/ssovalidate.do");
                        requester.addParams(req.getJsonString());

                        HttpSyncResponse response = requester.execute2();
                        if ("OK".equals(response.getResultCode())) {
                            Logger.performance(Constants.performanceTag,
                                    "API Call", "success", appName,
                                    "/sso/api/v1/ssovalidate.do," + (System
                                            .currentTimeMillis() - startTime));

                            if (response.getResult() == null
                                    || "".equals(response.getResult())) {
                                errorCode = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                            } else {
                                try {
                                    SSOResponse ssoResp = JsonUtil.fromJson(response.getResult(), SSOResponse.class);
                                    if (ssoResp != null) {
                                        if (ssoResp.getErrorCode() != null && "".equals(ssoResp.getErrorCode()) == false) {
                                            errorCode = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                                            ssoResp.getChannelData().put("error", ssoResp.getErrorCode());
                                            ssoResp.getChannelData().put("error_description",
                                                    ssoResp.getErrorDescription());
                                            // The server's map replaces the local result, so it
                                            // carries the server's error instead of the generic
                                            // pair.
                                            result = ssoResp.getChannelData();
                                        } else {
                                            ssoResp.getChannelData().put("validate_yn", ssoResp.getValidateYN());

                                            if ("N".equalsIgnoreCase(ssoResp.getValidateYN())) {
                                                // Drop the stored token when validation fails
                                                boolean isLocal = ("Y".equalsIgnoreCase(ssoResp.getSSOTokenSet().getLocalAutoLoginYN()));

                                                if (TextUtils.isEmpty(sessionIDAM)) {
                                                    getDBHandler(SSOInterface.context).deleteToken(loginId, isLocal);

                                                    if (isLocal == false) {
                                                        SyncTokenTask syncTask = getTokenSyncTask(SSOInterface.context);
                                                        syncTask.requestSync(new Object[]{
                                                                Integer.valueOf(2), loginId});
                                                    }
                                                } else {
                                                    Logger.debug(Logger.getTag(), "deleteAccessTokenById : " + loginId);
                                                    getDBHandler(SSOInterface.context).deleteAccessToken(loginId);
                                                }
                                            }

                                            errorCode = ResultCode.COMMON_SUCCESS;
                                            result = ssoResp.getChannelData();

                                            if (ssoResp.getVisibleType() != null) {
                                                prefs.putEncrypted("PREF_VISIBLE_TYPE", ssoResp.getVisibleType());
                                            }
                                        }
                                    } else {
                                        Logger.error("response is null.");
                                        errorCode = ResultCode.COMMON_ERROR_JSON_PARSE;
                                    }
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                    errorCode = ResultCode.COMMON_ERROR_JSON_PARSE;
                                }
                            }
                        } else {
                            if ("SSL_VERIFY_FAIL".equals(response.getResultCode())) {
                                errorCode = ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR;
                            } else {
                                errorCode = ResultCode.COMMON_ERROR_NETWORK_ERROR;
                            }
                        }
                    } else {
                        errorCode = ResultCode.COMMON_ERROR_INVAILD_PARAM;
                    }
                }
            }
        }

        // The failure log uses the description, unlike the code used by ssoValidate.
        if (errorCode != ResultCode.COMMON_SUCCESS) {
            Logger.performance(Constants.performanceTag,
                    "API Call", "fail",
                    appName, "/sso/api/v1/ssovalidate.do ["
                            + errorCode.getDescription() + "],"
                            + (System.currentTimeMillis() - startTime));
        }

        // The error pair is added only when the map lacks one; a success adds COMMON_SUCCESS's
        // code and description.
        if (result.containsKey("error") == false) {
            Logger.debug("error=" + errorCode.getCode());
            Logger.debug("error_description=" + errorCode.getDescription());

            result.put("error", errorCode.getCode());
            result.put("error_description", errorCode.getDescription());
        }

        ready = true;
        Logger.performance(Constants.performanceTag,
                "SDK send result",
                "success", appName, "ssoValidateSync");
        PerfTimer.stop();

        return result;
    }

    /**
     * Opens a server web page for the given service type without the RSA key step. OK with an
     * error entry returns the page map as SERVER_RESULT_ERROR. A clean OK succeeds without
     * forwarding the page data. CANCEL, SSL_VERIFY_FAIL and FAIL map to their codes, and anything
     * else to RESULT_TYPE_ERROR.
     */
    public void viewWebPage(Context context, HashMap<String, String> oidcMap, String serviceType,
                            final ResultCallback callback) {
        Logger.performance(Constants.performanceTag, "SDK Call", "success", appName, "viewWebPage");
        if (!ready) {
            sendErrorResult(context, callback, ResultCode.COMMON_ERROR_PREVIOUS_REQEUST_NOT_COMPLETED);
            return;
        }
        if (context != null && oidcMap != null && callback != null) {
            ready = false;
            SSOInterface.context = context;
            new EncryptedPreferences(SSOInterface.context);
            SSORequest req = new SSORequest();
            req.setOidc(oidcMap);
            req.setClientType("ANDROID");
            req.getDeviceInfo().setImei(SsoUtils.clearDeviceId(SSOInterface.context));
            req.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(SSOInterface.context, true));
            req.getDeviceInfo().setAppName(appName);
            // serviceType goes into the body as given; no validator runs on this path.
            req.getBodyData().setServiceType(serviceType);
            new HttpRequester(SSOInterface.context).addParamsJson(req.getJsonString());
            // lastResult takes openWebPage's immediate code, and a refusal, such as a pending
            // screen, finishes right away.
            if ((lastResult = openWebPage(req, "/auth/viewwebpage.do", new SSOCallback() {
                @Override
                public void onResult3(String resultCode, String resultData) {
                    HashMap<String, String> resultMap = null;
                    channelResult = null;
                    lastResult = ResultCode.COMMON_SUCCESS;
                    if ("OK".equals(resultCode)) {
                        try {
                            resultMap = JsonUtil.fromJson(resultData, HashMap.class);
                        } catch (Exception e) {
                            lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                        }
                        if (resultMap != null) {
                            if (resultMap.containsKey("error") && !"".equals(resultMap.get("error"))) {
                                lastResult = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                                channelResult = resultMap;
                            } else {
                                lastResult = ResultCode.COMMON_SUCCESS;
                            }
                        } else {
                            lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                        }
                    } else {
                        if ("CANCEL".equals(resultCode)) {
                            lastResult = ResultCode.COMMON_ERROR_USER_CANCEL;
                        } else if ("SSL_VERIFY_FAIL".equals(resultCode)) {
                            lastResult = ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR;
                        } else if ("FAIL".equals(resultCode)) {
                            lastResult = ResultCode.COMMON_ERROR_NETWORK_ERROR;
                        } else {
                            lastResult = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                        }
                    }
                    finishRequest(callback);
                }
            })) != ResultCode.COMMON_SUCCESS) {
                finishRequest(callback);
            }
            return;
        }
        lastResult = ResultCode.COMMON_ERROR_INVAILD_PARAM;
        finishRequest(callback);
    }

    /**
     * Handles the results of {@link SSOLoginProcessor} for a login request.
     */
    private class ProcessorCallback implements SSOLoginProcessor.LoginCallback {
        /**
         * Captured so processor answers can finish or chain the original request.
         */
        private ResultCallback callback;
        private HashMap<String, String> oidcMap;

        public ProcessorCallback(ResultCallback callback, HashMap<String, String> oidcMap) {
            this.callback = callback;
            this.oidcMap = oidcMap;
        }

        @Override
        public void onResult2(ResultCode result, HashMap<String, String> channels) {
            lastResult = result;
            channelResult = channels;
            finishRequest(callback);
        }

        @Override
        public void onResultWithLoginId(ResultCode result, HashMap<String, String> channels, String ssoLoginId) {
            // A success chains unifiedSSOAutoLogin, a type 12 login, for the returned id; that
            // method stores its own synchronous code in lastResult.
            if (result != ResultCode.COMMON_SUCCESS) {
                channelResult = channels;
                lastResult = result;
                finishRequest(callback);
            } else {
                unifiedSSOAutoLogin(oidcMap, ssoLoginId, false, false, callback);
            }
        }

        @Override
        public void onResultWithTokens(ResultCode result, HashMap<String, Object> channels, List<SSOToken> tokens) {
        }

        @Override
        public void onRetry(LoginWithWebviewParam param, String errorCode) {
            // Any registered browser callback is cleared first so the retry can register again.
            if (CustomTabAuthResultActivity.getCallback() != null) {
                CustomTabAuthResultActivity.clearCallback();
            }
            // authCodesAlt codes retry through authorize with the given param. authCodes codes
            // reset the validator database and use authorize when no Custom Tabs browser exists,
            // else loginInApp. An unlisted code does nothing.
            for (String reloginCode : Constants.authCodesAlt) {
                if (reloginCode.equals(errorCode)) {
                    lastResult = authorize(oidcMap, param, callback);
                    return;
                }
            }
            for (String invalidCode : Constants.authCodes) {
                if (invalidCode.equals(errorCode)) {
                    if (BrowserResolver.getCustomTabsPackage(SSOInterface.context) == null) {
                        RequestValidator.resetDatabase(SSOInterface.context);
                        lastResult = authorize(oidcMap, param, callback);
                    } else {
                        loginInApp(SSOInterface.context, oidcMap, param, callback);
                    }
                }
            }
        }
    }

    /**
     * Delivers a finished request on the main thread: doInBackground fills in the error pair from
     * the result code when the map lacks one, and onPostExecute calls the callback. The map is the
     * channelResult instance that finishRequest passed, so the caller receives that object with
     * the keys added.
     */
    private static class SendResultTask extends AsyncTask<Object, String, Boolean> {
        private ResultCallback callback;
        private HashMap<String, String> result;
        private Context context;
        private ResultCode lastResult;

        @Override
        protected Boolean doInBackground(Object... params) {
            Logger.debug("SendResultTask::doInBackground");
            // The argument order is fixed by finishRequest: context, map, result code, callback.
            context = (Context) params[0];
            result = (HashMap<String, String>) params[1];
            lastResult = (ResultCode) params[2];
            callback = (ResultCallback) params[3];

            if (result == null) {
                result = new HashMap<String, String>();
            }

            // A non-empty error already in the map is kept; otherwise the result code fills both
            // keys. Example: an empty map with COMMON_SUCCESS gets the success code and
            // description.
            if (result.get("error") == null || "".equals(result.get("error"))) {
                Logger.debug("error=" + lastResult.getCode());
                Logger.debug("error_description=" + lastResult.getDescription());

                result.put("error", lastResult.getCode());
                result.put("error_description", lastResult.getDescription());
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);

            // A null callback drops the result, after finishRequest has already reset the state.
            if (callback != null) {
                Logger.debug("Send result : " + result);

                Logger.performance(Constants.performanceTag,
                        "SDK send result",
                        "success", appName,
                        "SendResultTask");
                PerfTimer.stop();

                // Third-party apps mark token sync as not finished before each delivery.
                if (SSOInterface.isThirdPartyApp() == true) {
                    getDBHandler(SSOInterface.context).setTokenSyncFinished(
                            false);
                }
                callback.onResult(result);

            }
        }
    }

}
