/*
 * Runs the client side of SSO login against the server: it fetches and stores an RSA public key,
 * retrieves the list of SSO login IDs, logs in with a stored SSO or access token, and exchanges a
 * WebView code or token for a unified token. Both public entry points first look for a stored RSA
 * key id in encrypted preferences. If there is none, they fetch the key, and RsaKeyCallback then
 * resumes the flow named by the shared requestType field. Each encrypting method builds an
 * AesCipher with a null key, encrypts secrets with it, and sends its encoded key RSA-encrypted as
 * the session key. The same encoded key is handed to the response callback, which decrypts
 * returned tokens with it. Results reach LoginCallback through onResult2, onResultWithTokens,
 * onRetry or onResultWithLoginId. The package-private methods expect the RSA key to be stored
 * already and throw SsoException instead of calling back.
 */
package tid.sktelecom.ssolib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.JsonUtil;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.RequestValidator;
import tid.sktelecom.ssolib.core.ResultCode;
import tid.sktelecom.ssolib.core.RsaUtil;
import tid.sktelecom.ssolib.core.SsoUtils;
import tid.sktelecom.ssolib.error.SsoException;
import tid.sktelecom.ssolib.http.HttpRequester;
import tid.sktelecom.ssolib.http.ResultDispatcher;
import tid.sktelecom.ssolib.model.LoginWithWebviewParam;
import tid.sktelecom.ssolib.model.SSOExtendedResponse;
import tid.sktelecom.ssolib.model.SSORequest;
import tid.sktelecom.ssolib.model.SSOResponse;
import tid.sktelecom.ssolib.model.SSOToken;
import tid.sktelecom.ssolib.prefs.EncryptedPreferences;

/**
 * Handles SSO login-related requests and responses,
 * including WebView-based login, auto login, token-based login,
 * RSA key exchange, and SSO login ID list retrieval.
 *
 * <p>
 * This class coordinates:
 * <ul>
 *     <li>RSA key retrieval</li>
 *     <li>SSO login ID list retrieval</li>
 *     <li>Stored token based auto login</li>
 *     <li>WebView access token based login</li>
 *     <li>Unified token request</li>
 * </ul>
 *
 * Callback dispatching is handled via {@link LoginCallback}.
 * </p>
 */
public class SSOLoginProcessor {
    /**
     * Context used for device IDs, HTTP requests, the token database and preferences; it is also
     * the context that prefs is built from.
     */
    private Context context;
    /**
     * OIDC parameters reused for every request this instance sends, including those resumed after
     * an RSA key fetch.
     */
    private HashMap<String, String> params;
    private String appName;
    /**
     * May be null; every callback call site checks it first, so results are then dropped.
     */
    private LoginCallback callback;

    /**
     * Holds PREF_RSA_KID, PREF_RSA_MODULUS, PREF_RSA_EXPONENT and PREF_VISIBLE_TYPE in encrypted
     * form; every encrypting method rebuilds the RSA public key from the two values stored here.
     */
    private EncryptedPreferences prefs;

    /**
     * Set by autoLogin and fetchSsoLoginIdList before any request goes out. RsaKeyCallback reads
     * it only when the key response arrives, so it routes by whichever entry point ran last.
     */
    private LoginRequestType requestType;

    /**
     * Separates the two flows that may have to wait for an RSA key before their real request is
     * sent.
     */
    private enum LoginRequestType {
        REQUEST_AUTO_LOGIN,
        SERVER_SSO_LOGIN_ID_LIST
    }

    /**
     * Callback interface for SSO login result handling.
     *
     * <p>
     * Depending on the request flow, one of the following callback methods is invoked.
     * </p>
     */
    public interface LoginCallback {
        /**
         * Called when the login flow completes.
         *
         * @param resultCode Login result code
         * @param channelData Channel data returned from the server
         */
        void onResult2(ResultCode resultCode, HashMap<String, String> channelData);

        /**
         * Called when SSO login ID list is retrieved.
         *
         * @param resultCode Result code
         * @param channelData Channel data map
         * @param tokens SSO token list
         */
        void onResultWithTokens(ResultCode resultCode, HashMap<String, Object> channelData, List<SSOToken> tokens);

        /**
         * Called when the login requires retry with different parameters.
         *
         * @param param Login parameter for retry
         * @param errorCode Retry related error code
         */
        void onRetry(LoginWithWebviewParam param, String errorCode);

        /**
         * Called when login completes and a loginId is determined.
         *
         * @param resultCode Login result code
         * @param channelData Channel data returned from server
         * @param loginId Login ID of the token used
         */
        void onResultWithLoginId(ResultCode resultCode, HashMap<String, String> channelData, String loginId);
    }

    /**
     * Creates a new {@link SSOLoginProcessor}.
     *
     * @param context Application or requesting context
     * @param params OIDC parameters required for authentication
     * @param appName Application name
     * @param callback Login result callback handler
     */
    public SSOLoginProcessor(Context context, HashMap<String, String> params, String appName, LoginCallback callback) {
        this.context = context;
        this.params = params;
        this.appName = appName;
        this.callback = callback;
        // Must follow the assignment of this.context, because the preferences are built from that
        // field.
        prefs = new EncryptedPreferences(this.context);
    }

    /**
     * Builds an SSO request object for unified token retrieval.
     *
     * @param context Context required for device information retrieval
     * @param params OIDC authentication parameters
     * @param loginWithWebviewParam Login parameters containing code/token info
     * @param appName Application name
     * @param sessionKey RSA encrypted session key
     * @param kid RSA key ID
     * @return Constructed {@link SSORequest} object
     * @throws SsoException if parameters are invalid
     */
    private SSORequest buildRequest(Context context, HashMap<String, String> params, LoginWithWebviewParam loginWithWebviewParam, String appName, String sessionKey, String kid) throws SsoException{

        // Only these two arguments are checked. A null context or appName passes through to the
        // device and builder calls.
        if(params == null || loginWithWebviewParam == null) {
            throw new SsoException(ResultCode.COMMON_ERROR_INVAILD_PARAM);
        }

        // Gathers three device values: a unified device ID from getDeviceId with flag true, the
        // encoded Bluetooth name, and the clearDeviceId value, which is passed to the builder as
        // DI.
        String unifiedDeviceId = SsoUtils.getDeviceId(context, true);
        String deviceName = SsoUtils.getBluetoothNameEncoded(context);
        String DI = SsoUtils.clearDeviceId(context);

        // Steps such as setCode, setAccessToken and setSsoToken take no arguments, so whatever
        // they add must come from the params and loginWithWebviewParam given to the builder
        // constructor. The caller therefore sets encrypted values on loginWithWebviewParam before
        // calling here.
        SSORequest ssoRequest = new SSORequest.SSORequestBuilder(params, DI, unifiedDeviceId, appName, loginWithWebviewParam)
                .serviceType()
                .deviceName(deviceName)
                .kid(kid)
                .sessionKey(sessionKey)
                .setCode()
                .setAccessToken()
                .addCodeVerifier()
                .setSessionId()
                .setSsoToken()
                .channelId()
                .unifiedDeviceId()
                .build();

        return ssoRequest;
    }

    /**
     * Creates a basic {@link SSORequest} skeleton.
     *
     * @param params OIDC parameters
     * @return Initialized {@link SSORequest} object
     */
    private SSORequest createRequest(HashMap<String, String> params) {
        // Basic request shared by the key fetch, the login ID list request and stored-token login.
        // It carries no session key or KID; callers add those to the body afterwards.
        SSORequest requestData = new SSORequest();

        requestData.setOidc(params);
        requestData.setClientType("ANDROID");
        // The imei slot takes the clearDeviceId value, while deviceId takes the unified ID from
        // getDeviceId with flag true, the same pairing that buildRequest passes as DI and
        // unifiedDeviceId.
        requestData.getDeviceInfo().setImei(SsoUtils.clearDeviceId(context));
        requestData.getDeviceInfo().setDeviceId(SsoUtils.getDeviceId(context,true));
        requestData.getDeviceInfo().setAppName(appName);
        requestData.getBodyData().setUseType("API");

        return requestData;
    }

    /**
     * Notifies the result to the registered callback.
     *
     * @param resultCode Login result code
     * @param channelData Channel data map
     */
    private void notifyResult(ResultCode resultCode, HashMap<String, String> channelData) {
        // Every error path in the asynchronous flows reports through here, so failures arrive on
        // onResult2 even in the login ID list flow, whose success goes to onResultWithTokens.
        if(callback != null) {
            callback.onResult2(resultCode, channelData);
        }
    }

    /**
     * Requests RSA public key from the server.
     *
     * @param inParams OIDC parameters
     * @param loginID Login ID (if available)
     * @param ssoLoginId SSO login ID (for server list request)
     * @param autoLoginYN Auto login flag
     * @param localAutoLoginYN Local auto login flag
     */
    private void fetchRsaKey(final HashMap<String, String> inParams, final String loginID, final String ssoLoginId, final boolean autoLoginYN, final boolean localAutoLoginYN) {

        // The request is checked under rule "2003" before sending. On failure nothing is sent and
        // the caller is told COMMON_ERROR_INVAILD_PARAM at once.
        SSORequest requestData = createRequest(inParams);

        if(RequestValidator.isValidRequest(requestData, "2003")) {
            HttpRequester requester = new HttpRequester(context);
            // The loading indicator is turned off only for the key fetch; every other request
            // keeps the requester's default.
            requester.setShowLoading(false);
            requester.addParamsJson(requestData.getJsonString());
            // RsaKeyCallback captures all five arguments, so the interrupted flow can resume with
            // the same values once the key is stored.
            requester.send("/auth/api/v1/keys.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                    new ResultDispatcher(new RsaKeyCallback(inParams, loginID, ssoLoginId,
                            autoLoginYN, localAutoLoginYN)));
        } else {
            if(callback != null) {
                callback.onResult2(ResultCode.COMMON_ERROR_INVAILD_PARAM,null);
            }
        }
    }

    /**
     * Requests RSA key for login flow (auto login).
     *
     * @param inParams OIDC parameters
     * @param loginID Login ID
     * @param autoLoginYN Auto login flag
     */
    private void fetchRsaKeyForLogin(final HashMap<String, String> inParams, final String loginID, final boolean autoLoginYN) {
        // Puts the caller's flag in the localAutoLoginYN slot and passes false as autoLoginYN.
        // Example: autoLogin("abc", true) leads to fetchRsaKey(params, "abc", null, false, true),
        // and after the key arrives, loginWithStoredToken(params, "abc", true).
        fetchRsaKey(inParams, loginID, null, false, autoLoginYN);
    }

    /**
     * Requests the SSO login ID token list.
     *
     * @param inParams OIDC parameters
     * @param loginId Value sent encrypted as the unified device ID
     * @param autoLoginYN Auto login flag
     */
    private void requestSsoToken(final HashMap<String, String> inParams, final String loginId, final boolean autoLoginYN) {
        // Final so that it can be captured by the callback built after the try block.
        final String encodedKey;
        String sessionKey;
        String unifiedDeviceId;

        try {
            AesCipher ac = new AesCipher(null);
            // Both preference reads default to empty strings; if no key is stored, createPublicKey
            // is given those and any exception lands in the catch below.
            PublicKey key = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""), prefs.getEncrypted("PREF_RSA_EXPONENT", ""));
            // Here the RSA result is sent as is, while the unified token methods pass it through
            // Uri.encode first.
            sessionKey = RsaUtil.encrypt(ac.getEncodedKey(), key);
            // The loginId argument goes to the server as the AES-encrypted unified device ID.
            unifiedDeviceId = ac.encrypt(loginId);

            // Kept so that SsoLoginIdListCallback can decrypt the returned SSO tokens with the
            // same AES key.
            encodedKey = ac.getEncodedKey();
        }
        catch(Exception e) {
            Logger.error(e.getMessage());
            // Any failure in key building or encryption ends the flow here with
            // COMMON_ERROR_ENCRYPT_FAIL on onResult2, and no request is sent.
            notifyResult(ResultCode.COMMON_ERROR_ENCRYPT_FAIL, null);
            return;
        }

        SSORequest requestData = createRequest(inParams);
        requestData.getBodyData().setSessionKey(sessionKey);
        // Read with a null default, so a missing key id leaves KID unset instead of empty.
        requestData.getBodyData().setKID(prefs.getEncrypted("PREF_RSA_KID", null));
        requestData.getBodyData().setUnifiedDeviceId(unifiedDeviceId);

        HttpRequester requester = new HttpRequester(context);
        requester.addParamsJson(requestData.getJsonString());
        requester.send("/sso/api/v1/ssotoken.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                new ResultDispatcher(new SsoLoginIdListCallback(encodedKey, autoLoginYN)));
    }

    /**
     * Performs login using WebView authorization code.
     *
     * @param code Authorization code received from WebView
     * @param loginWithWebviewParam Login parameters
     * @param codeCodeVerifier Code verifier for PKCE
     * @throws SsoException if encryption fails
     */
    void loginWithWebviewCode(final String code, final LoginWithWebviewParam loginWithWebviewParam,
                              final String codeCodeVerifier) throws SsoException {
        String encodedKey, sessionKey, encryptedCode;
        // Read before encryption and passed on unchanged; null if no key id has been stored.
        String kid = prefs.getEncrypted("PREF_RSA_KID", null);

        try {
            AesCipher cipher = new AesCipher(null);
            PublicKey key = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""), prefs.getEncrypted("PREF_RSA_EXPONENT", ""));
            encodedKey = cipher.getEncodedKey();
            sessionKey = RsaUtil.encrypt(encodedKey, key);
            // URI-encodes the RSA output before it is placed in the request.
            sessionKey = Uri.encode(sessionKey);

            encryptedCode = cipher.encrypt(code);
        }
        catch(Exception e) {
            // Any key or cipher failure goes to the caller as an exception with
            // COMMON_ERROR_DECRYPT_FAIL, and no callback is invoked.
            throw new SsoException(ResultCode.COMMON_ERROR_DECRYPT_FAIL);
        }

        // Changes the caller's object in place. The same object goes to UnifiedTokenCallback,
        // which may alter its service type and return it through onRetry.
        loginWithWebviewParam.setCode(encryptedCode);
        loginWithWebviewParam.setCodeVerifier(codeCodeVerifier);

        SSORequest requestData = buildRequest(context, params, loginWithWebviewParam, appName, sessionKey, kid);

        HttpRequester requester = new HttpRequester(context);
        requester.addParamsJson(requestData.getJsonString());
        // The AES key string goes to the callback, which uses it to decrypt the access token and
        // unified device ID in the response.
        requester.send("/sso/api/v1/unifiedToken.do", HttpRequester.RequestType.SEND_TYPE_JSON, new ResultDispatcher(new UnifiedTokenCallback(loginWithWebviewParam, encodedKey)));
    }

    /**
     * Requests unified token using SSO token.
     *
     * @param unifiedDeviceId Unified device ID
     * @param ssoToken SSO token
     * @throws SsoException if the token is missing or encryption fails
     */
    void requestUnifiedToken(final String unifiedDeviceId, final SSOToken ssoToken) throws SsoException{
        String encryptedSsoToken, encryptedUnifiedDeviceId, encodedKey, sessionKey;

        // Checked before any preference or cipher work, so a null token fails at once with
        // COMMON_ERROR_NO_TOKENS.
        if(ssoToken == null) {
            throw new SsoException(ResultCode.COMMON_ERROR_NO_TOKENS);
        }

        String kid = prefs.getEncrypted("PREF_RSA_KID", null);

        try {
            AesCipher cipher = new AesCipher(null);
            PublicKey key = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""), prefs.getEncrypted("PREF_RSA_EXPONENT", ""));
            encodedKey = cipher.getEncodedKey();
            sessionKey = RsaUtil.encrypt(encodedKey, key);
            sessionKey = Uri.encode(sessionKey);

            // The SSO token and the unified device ID are encrypted with the same AES key, so one
            // session key covers both.
            encryptedSsoToken = cipher.encrypt(ssoToken.getSSOToken());
            encryptedUnifiedDeviceId = cipher.encrypt(unifiedDeviceId);
        }
        catch(Exception e) {
            throw new SsoException(ResultCode.COMMON_ERROR_DECRYPT_FAIL);
        }

        // A fresh param object is built here rather than taken from a caller. Service type "12" is
        // also the value UnifiedTokenCallback would change on retry, but this flow uses its own
        // listener with no retry path.
        LoginWithWebviewParam loginWebViewParam = new LoginWithWebviewParam();
        loginWebViewParam.setSsoToken(encryptedSsoToken);
        loginWebViewParam.setSessionId(ssoToken.getSessionID());
        loginWebViewParam.setServiceType("12");
        loginWebViewParam.setUnifiedDeviceId(encryptedUnifiedDeviceId);

        SSORequest requestData = buildRequest(context, params, loginWebViewParam, appName, sessionKey, kid);

        HttpRequester requester = new HttpRequester(context);
        requester.addParamsJson(requestData.getJsonString());
        requester.send("/sso/api/v1/unifiedToken.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                new ResultDispatcher(new ResultDispatcher.ResultListener() {
                    @Override
                    public void onResult(String responseState, String data) {
                        ResultCode resultCode;
                        HashMap<String, String> resultMap = null;
                        SSOResponse response = null;

                        if("OK".equals(responseState)) {
                            if(!TextUtils.isEmpty(data)) {
                                response = JsonUtil.fromJson(data, SSOResponse.class);
                                if(response == null) {
                                    resultCode = ResultCode.COMMON_ERROR_JSON_PARSE;
                                }
                                else {
                                    resultMap = response.getChannelData();
                                    // A non-empty error code wins over channel data; the server's
                                    // error and description are copied into the channel map before
                                    // it is returned.
                                    if(response.getErrorCode() != null && !"".equals(response.getErrorCode())) {
                                        resultCode = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                                        response.getChannelData().put("error", response.getErrorCode());
                                        response.getChannelData().put("error_description", response.getErrorDescription());
                                        resultMap = response.getChannelData();
                                    }
                                    else if(resultMap == null) {
                                        resultCode = ResultCode.COMMON_ERROR_RESULT_NON_STANDARD;
                                    }
                                    else {
                                        // Success is assumed first, and a failure while saving the
                                        // access token lowers it to that exception's code or to
                                        // COMMON_ERROR_UNKNOWN, while the channel map is still
                                        // reported.
                                        resultCode = ResultCode.COMMON_SUCCESS;
                                        try {
                                            saveAccessToken(response, encodedKey);
                                        }
                                        catch (SsoException e) {
                                            resultCode = e.getError();
                                        }
                                        catch (Exception e) {
                                            resultCode = ResultCode.COMMON_ERROR_UNKNOWN;
                                        }
                                    }
                                }
                            }
                            else {
                                resultCode = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                            }
                        }
                        else {
                            // Any non-OK state other than SSL_VERIFY_FAIL, including an empty or
                            // unknown one, is treated as a network error.
                            if("SSL_VERIFY_FAIL".equals(responseState)) {
                                resultCode = ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR;
                            }
                            else {
                                resultCode = ResultCode.COMMON_ERROR_NETWORK_ERROR;
                            }
                        }

                        if(callback != null) {
                            // The login ID comes from the captured SSO token, not from the
                            // response, so the caller learns which stored token was used even on
                            // failure.
                            callback.onResultWithLoginId(resultCode, resultMap, ssoToken.getLoginID());
                        }
                    }
                }));
    }

    /**
     * Performs auto login using stored token.
     *
     * @param loginID Login ID
     * @param autoLoginYN Auto login flag
     */
    public void autoLogin(String loginID, boolean autoLoginYN) {
        // Must be set before the branch, because RsaKeyCallback uses it to resume with
        // loginWithStoredToken rather than requestSsoToken.
        requestType = LoginRequestType.REQUEST_AUTO_LOGIN;
        // The empty-string default means a missing key id, or one stored as empty, triggers a key
        // fetch first.
        if("".equals(prefs.getEncrypted("PREF_RSA_KID", ""))) {
            fetchRsaKeyForLogin(params, loginID, autoLoginYN);
        }
        else {
            loginWithStoredToken(params, loginID, autoLoginYN);
        }
    }

    /**
     * Login using stored AccessToken.
     *
     * @param loginWithWebviewParam Login parameters
     * @throws SsoException if token is missing or encryption fails
     */
    void loginWithAccessToken(final LoginWithWebviewParam loginWithWebviewParam) throws SsoException{
        String encodedKey, sessionKey, encryptedAccessToken, loginId, accessToken;

        // The login ID on the param selects which stored access token is sent; a null login ID is
        // passed straight to the database lookup.
        loginId = loginWithWebviewParam.getLoginID();
        accessToken = SSOInterface.getDBHandler(context).getAccessToken(loginId);

        // No stored access token for this login ID means nothing is sent and the caller gets
        // COMMON_ERROR_NO_TOKENS as an exception.
        if(TextUtils.isEmpty(accessToken)) {
            throw new SsoException(ResultCode.COMMON_ERROR_NO_TOKENS);
        }

        String kid = prefs.getEncrypted("PREF_RSA_KID", null);

        try {
            AesCipher cipher = new AesCipher(null);
            PublicKey key = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""), prefs.getEncrypted("PREF_RSA_EXPONENT", ""));
            encodedKey = cipher.getEncodedKey();
            sessionKey = RsaUtil.encrypt(encodedKey, key);
            sessionKey = Uri.encode(sessionKey);

            encryptedAccessToken = cipher.encrypt(accessToken);
        }
        catch(Exception e) {
            throw new SsoException(ResultCode.COMMON_ERROR_DECRYPT_FAIL);
        }

        // Writes the encrypted token onto the caller's param so that buildRequest and a later
        // retry see it.
        loginWithWebviewParam.setAccessToken(encryptedAccessToken);

        SSORequest requestData = buildRequest(context, params, loginWithWebviewParam, appName, sessionKey, kid);

        HttpRequester requester = new HttpRequester(context);
        requester.addParamsJson(requestData.getJsonString());
        // This posts to the ssologin endpoint but uses UnifiedTokenCallback, so the retry and
        // token-deletion rules for auth error codes apply to this flow.
        requester.send("/sso/api/v1/ssologin.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                new ResultDispatcher(new UnifiedTokenCallback(loginWithWebviewParam, encodedKey)));
    }

    /**
     * Fetches SSO login ID list from server.
     *
     * @param loginID Login ID
     * @param autoLoginYN Auto login flag
     */
    public void fetchSsoLoginIdList(String loginID, boolean autoLoginYN) {
        // Set first so that, after a key fetch, RsaKeyCallback continues with requestSsoToken.
        requestType = LoginRequestType.SERVER_SSO_LOGIN_ID_LIST;
        if("".equals(prefs.getEncrypted("PREF_RSA_KID", ""))) {
            // The loginID is passed in the ssoLoginId slot and localAutoLoginYN is false. Example:
            // fetchSsoLoginIdList("abc", true) leads to fetchRsaKey(params, null, "abc", true,
            // false), and later requestSsoToken(params, "abc", true).
            fetchRsaKey(params, null, loginID, autoLoginYN, false);
        }
        else {
            requestSsoToken(params, loginID, autoLoginYN);
        }
    }

    /**
     * Callback handler for SSO login ID list response.
     */
    private class SsoLoginIdListCallback implements ResultDispatcher.ResultListener {
        /**
         * AES key string from requestSsoToken; every SSO token in the list is decrypted with it.
         */
        private String encKey;

        public SsoLoginIdListCallback(String encKey, boolean autoLoginYN) {
            this.encKey = encKey;
        }

        @Override
        public void onResult(String responseState, String data) {
            SSOExtendedResponse ssoResponse = null;
            ResultCode resultCode;
            ArrayList<SSOToken> ssoTokenList = null;
            List<SSOExtendedResponse.SSOTokenSet> ssoTokenSets = null;
            // Created up front so a success or server-error result always passes a non-null map.
            HashMap<String, Object> tokenRetRes = new HashMap<String, Object>();

            // Every failure inside is turned into an SsoException and reported through
            // notifyResult, so errors arrive on onResult2 with null data instead of
            // onResultWithTokens.
            try {
                if ("OK".equals(responseState)) {
                    // An OK status with an empty body is COMMON_ERROR_RESULT_TYPE_ERROR, not a
                    // parse error.
                    if (TextUtils.isEmpty(data)) {
                        Logger.error(Logger.getTag(), "response string is null");
                        throw new SsoException(ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR);
                    }

                    try {
                        ssoResponse = JsonUtil.fromJson(data, SSOExtendedResponse.class);
                    } catch (Exception e) {
                        Logger.error(Logger.getTag(), e.getMessage());
                        throw new SsoException(ResultCode.COMMON_ERROR_JSON_PARSE);
                    }

                    if (ssoResponse == null) {
                        Logger.error(Logger.getTag(), "SSOResponse is null");
                        throw new SsoException(ResultCode.COMMON_ERROR_JSON_PARSE);
                    }

                    // success
                    if (ssoResponse.getErrorCode() == null || "".equals(ssoResponse.getErrorCode())) {
                        // Serialises the parsed token set list and parses it again as SSOTokenSet
                        // objects. If the server sent no list and this yields null, the branch
                        // below gives an empty list.
                        ssoTokenSets = JsonUtil.fromJsonList(JsonUtil.toJson(ssoResponse.getSsoTokenSetList()), SSOExtendedResponse.SSOTokenSet[].class);
                        resultCode = ResultCode.COMMON_SUCCESS;

                        if (ssoTokenSets != null) {
                            try {
                                ssoTokenList = new ArrayList<SSOToken>();
                                // Built once for the whole list; each token must have been
                                // encrypted with the key sent in this request.
                                AesCipher cipher = new AesCipher(encKey);
                                for (int i = 0; i < ssoTokenSets.size(); i++) {
                                    SSOExtendedResponse.SSOTokenSet tokenSet = ssoTokenSets.get(i);
                                    // Only the SSO token is encrypted; login ID, session ID, real
                                    // flag and create date are copied as received.
                                    String sso_token = cipher.decrypt(tokenSet.getSSOToken());
                                    SSOToken ssoToken = new SSOToken();
                                    ssoToken.setSSOToken(sso_token);
                                    ssoToken.setLoginID(tokenSet.getSSOLoginID());
                                    ssoToken.setSessionID(tokenSet.getSSOSessionID());
                                    ssoToken.setRealYN(tokenSet.getSSORealYN());
                                    ssoToken.setCreateDate(tokenSet.getCreateDate());
                                    ssoTokenList.add(ssoToken);
                                }

                            } catch (Exception e) {
                                // One token that fails to decrypt discards the whole list, and the
                                // flow ends with COMMON_ERROR_DECRYPT_FAIL on onResult2.
                                throw new SsoException(ResultCode.COMMON_ERROR_DECRYPT_FAIL);
                            }

                            Logger.debug(Logger.getTag(), "handleResponseData success");
                        } else {
                            // An empty list on success lets callers iterate without a null check
                            // when the server returns no token sets.
                            ssoTokenList = new ArrayList<SSOToken>();
                        }
                        // The same list is passed both inside the map under sso_login_id_list and
                        // as the third callback argument.
                        tokenRetRes.put("sso_login_id_list", ssoTokenList);
                    }
                    // fail
                    else {
                        // On a server error the list argument is null and the map carries only
                        // error and error_description.
                        ssoTokenList = null;
                        resultCode = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                        tokenRetRes.put("error", ssoResponse.getErrorCode());
                        tokenRetRes.put("error_description", ssoResponse.getErrorDescription());
                    }

                    if (callback != null) {
                        callback.onResultWithTokens(resultCode, tokenRetRes, ssoTokenList);
                    }
                } else {
                    // Transport failures skip onResultWithTokens and report through onResult2 with
                    // null data.
                    resultCode = "SSL_VERIFY_FAIL".equals(responseState)
                            ? ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR : ResultCode.COMMON_ERROR_NETWORK_ERROR;
                    notifyResult(resultCode, null);
                }
            } catch (SsoException e) {
                // in case of SSOException
                resultCode = e.getError();
                notifyResult(resultCode, null);
            }
        }
    }

    /**
     * Callback handler for RSA key request.
     */
    private class RsaKeyCallback implements ResultDispatcher.ResultListener {
        private HashMap<String, String> params;
        private String ssoLoginId;
        private String loginId;
        private boolean autoLoginYN, localAutoLoginYN;
        /**
         * Taken when the callback object is built, right before the request is sent, so the logged
         * elapsed time covers the key request round trip.
         */
        private long startTime;

        public RsaKeyCallback(HashMap<String, String> params, String loginId, String ssoLoginId, boolean autoLoginYN, boolean localAutoLoginYN) {
            this.params = params;
            this.loginId = loginId;
            this.ssoLoginId = ssoLoginId;
            this.autoLoginYN = autoLoginYN;
            this.localAutoLoginYN = localAutoLoginYN;
            startTime = System.currentTimeMillis();
        }

        /**
         * Returns true only for an OK status, a parsed response and an empty or missing error
         * code. Parse exceptions are logged and give false, as does a null parse result.
         */
        private boolean fetchRsaKeyDataFromResponse(String responseState, String data) {
            boolean keyStoreSuccess = false;
            if("OK".equals(responseState)) {
                try {
                    SSOResponse response = JsonUtil.fromJson(data, SSOResponse.class);
                    if(response != null) {
                        // The entry points test only PREF_RSA_KID to decide if a key exists, while
                        // every encrypting method reads the modulus and exponent stored here.
                        if(response.getErrorCode() == null || "".equals(response.getErrorCode())) {
                            // success
                            prefs.putEncrypted("PREF_RSA_KID", response.getKid());
                            prefs.putEncrypted("PREF_RSA_MODULUS", response.getN());
                            // Once all three values are stored, later entry calls skip the key
                            // fetch until the key id is cleared.
                            prefs.putEncrypted("PREF_RSA_EXPONENT", response.getE());

                            keyStoreSuccess = true;
                        }
                    }
                }
                catch(Exception e) {
                    Logger.error(e.getMessage());
                }
            }

            return keyStoreSuccess;
        }

        @Override
        public void onResult(String responseState, String data) {
            boolean isSuccess;

            isSuccess = fetchRsaKeyDataFromResponse(responseState, data);

            // request success
            if(isSuccess) {
                String resultCode = "success";
                // The performance log records the endpoint and the time since the request was
                // built, with result "success" or "fail".
                Logger.performance(Constants.performanceTag, "API Call", resultCode, appName, "/auth/api/v1/keys.do, elapsed time:" + (System.currentTimeMillis()-startTime) + "ms");
                Logger.debug(Logger.getTag(), "getRSAKey success");

                // Routing depends on the shared requestType field, not on which arguments this
                // callback captured.
                if(requestType == LoginRequestType.SERVER_SSO_LOGIN_ID_LIST) {
                    requestSsoToken(this.params, ssoLoginId, autoLoginYN);
                } else {
                    // Passes localAutoLoginYN, which autoLogin filled from its own flag via
                    // fetchRsaKeyForLogin.
                    loginWithStoredToken(this.params, loginId, localAutoLoginYN);
                }
            }
            // request fail
            else {
                String resultCode = "fail";
                Logger.performance(Constants.performanceTag, "API Call", resultCode, appName, "/auth/api/v1/keys.do, elapsed time:" + (System.currentTimeMillis()-startTime) + "ms");
                Logger.debug(Logger.getTag(), "getRSAKey fail");

                // Any key fetch failure, from either flow, ends with COMMON_ERROR_RSA_KEY_FAIL on
                // onResult2; nothing is stored and the original request is not sent.
                notifyResult(ResultCode.COMMON_ERROR_RSA_KEY_FAIL, null);
            }
        }
    }

    /**
     * Callback handler for unified token retrieval.
     */
    private class UnifiedTokenCallback implements ResultDispatcher.ResultListener {
        /**
         * Caller's param object; its service type may be rewritten here before it is handed back
         * through onRetry.
         */
        private LoginWithWebviewParam loginWithWebviewParam;
        /**
         * Despite the name, this is the AES key string the caller encrypted with, used here to
         * decrypt the access token and unified device ID.
         */
        private String sessionKey;

        public UnifiedTokenCallback(LoginWithWebviewParam loginWithWebviewParam, String sessionKey) {
            this.loginWithWebviewParam = loginWithWebviewParam;
            this.sessionKey = sessionKey;
        }

        @Override
        public void onResult(String responseState, String data) {
            ResultCode resultCode;
            HashMap<String, String> resultMap = null;
            SSOResponse response = null;

            // onResult2 runs once at the end for every path except the two retry paths, which
            // return right after onRetry.
            if("OK".equals(responseState)) {
                if(!TextUtils.isEmpty(data)) {
                    response = JsonUtil.fromJson(data, SSOResponse.class);

                    if(response == null) {
                        resultCode = ResultCode.COMMON_ERROR_JSON_PARSE;
                    }
                    else {
                        resultMap = response.getChannelData();

                        if(response.getErrorCode() != null && !"".equals(response.getErrorCode())) {
                            String loginId = loginWithWebviewParam.getLoginID();
                            // Alternate auth codes are checked first. On a match, service type
                            // "12" becomes "92", the caller gets onRetry with that code, and no
                            // result is sent.
                            for(String code : Constants.authCodesAlt) {
                                if(code.equals(response.getErrorCode())) {
                                    if("12".equals(loginWithWebviewParam.getServiceType())) {
                                        loginWithWebviewParam.setServiceType("92");
                                    }
                                    if(callback != null) {
                                        callback.onRetry(loginWithWebviewParam, code);
                                    }
                                    return;
                                }
                            }

                            // On a match with an auth code, the stored access token for the
                            // param's login ID is deleted first. Service types "81", "82" and "87"
                            // then leave the loop and end as a server error.
                            for(String code : Constants.authCodes) {
                                if(code.equals(response.getErrorCode())) {
                                    SSOInterface.getDBHandler(context).deleteAccessToken(loginId);
                                    if("81".equals(loginWithWebviewParam.getServiceType()) || "82".equals(loginWithWebviewParam.getServiceType()) || "87".equals(loginWithWebviewParam.getServiceType())) {
                                        break;
                                    }
                                    if("87".equals(loginWithWebviewParam.getServiceType())) {
                                        loginWithWebviewParam.setServiceType("85");
                                    }

                                    // Example: an error code found in authCodes with service type
                                    // "12" deletes the access token, changes the type to "90" and
                                    // calls onRetry. With type "81" the token is deleted and the
                                    // result is COMMON_ERROR_SERVER_RESULT_ERROR.
                                    if("12".equals(loginWithWebviewParam.getServiceType())) {
                                        loginWithWebviewParam.setServiceType("90");
                                    }

                                    if(callback != null) {
                                        callback.onRetry(loginWithWebviewParam, code);
                                    }
                                    return;
                                }
                            }

                            // Reached for any error code not in authCodesAlt, and for auth codes
                            // whose service type left the loop; the error fields are added to the
                            // channel map.
                            resultCode = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                            response.getChannelData().put("error", response.getErrorCode());
                            response.getChannelData().put("error_description", response.getErrorDescription());
                            resultMap = response.getChannelData();
                        }
                        else if(resultMap == null) {
                            resultCode = ResultCode.COMMON_ERROR_RESULT_NON_STANDARD;
                        }
                        else {
                            String unifiedDeviceID = response.getUnifiedDeviceId();

                            resultCode = ResultCode.COMMON_SUCCESS;
                            try {
                                // The access token is saved before the unified device ID; if that
                                // save throws, the device ID is not saved, and the error lowers
                                // resultCode while the channel map is still reported.
                                saveAccessToken(response, sessionKey);
                                if(!TextUtils.isEmpty(unifiedDeviceID)) {
                                    // The unified device ID is decrypted with the same request key
                                    // and stored only when the response contains one.
                                    String decryptedStr = new AesCipher(sessionKey).decrypt(unifiedDeviceID);
                                    SSOInterface.getDBHandler(context).saveUnifiedDeviceId(decryptedStr);
                                }
                            }
                            catch (SsoException e) {
                                resultCode = e.getError();
                            }
                            catch (Exception e) {
                                resultCode = ResultCode.COMMON_ERROR_UNKNOWN;
                            }
                            // Removed from the map on every success path, even if saving failed,
                            // so the raw access_token entry never reaches onResult2 from this
                            // callback.
                            resultMap.remove("access_token");
                            if(response.getVisibleType() != null) {
                                // Uses a new EncryptedPreferences on the same context rather than
                                // the prefs field; it stores under the same key that
                                // SsoLoginCallback writes through prefs.
                                EncryptedPreferences encryptedPrefs = new EncryptedPreferences(context);
                                encryptedPrefs.putEncrypted("PREF_VISIBLE_TYPE", response.getVisibleType());
                            }
                        }
                    }
                }
                else {
                    resultCode = ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR;
                }
            }
            else {
                if("SSL_VERIFY_FAIL".equals(responseState)) {
                    resultCode = ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR;
                }
                else {
                    resultCode = ResultCode.COMMON_ERROR_NETWORK_ERROR;
                }
            }

            if(callback != null) {
                callback.onResult2(resultCode, resultMap);
            }
        }
    }

    /**
     * Saves AccessToken from login response into local storage.
     *
     * @param response SSO login response
     * @param encodedKey Session key
     * @throws SsoException if decryption of AccessToken fails
     */
    private void saveAccessToken(SSOResponse response, String encodedKey) throws SsoException{
        // Saving needs both an access token from the token set and sso_login_id from the channel
        // data; if either is missing or empty, nothing is stored and no error is raised.
        SSOResponse.AccessTokenSet accessTokenSet = response.getAccessTokenSet();
        String accessToken = null, loginId = null;

        if(accessTokenSet != null) {
            accessToken = accessTokenSet.getAccessToken();
        }

        HashMap<String, String> channelData = response.getChannelData();

        if(channelData != null) {
            loginId = channelData.get("sso_login_id");
        }

        if(!TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(accessToken)) {
            AesCipher cipher;
            try {
                cipher = new AesCipher(encodedKey);
                // Decrypts with the AES key from the request, so it must be the same encodedKey
                // that went out RSA-encrypted as the session key.
                String decryptedStr = cipher.decrypt(accessToken);
                SSOInterface.getDBHandler(context).saveAccessToken(loginId, decryptedStr);

                Logger.debug(Logger.getTag(), "getAccessToken: saved");
            }
            catch(Exception e) {
                // Both decryption failures and database save failures come out as
                // COMMON_ERROR_DECRYPT_FAIL.
                throw new SsoException(ResultCode.COMMON_ERROR_DECRYPT_FAIL);
            }
        }
    }

    /**
     * Performs login using stored token.
     *
     * @param inParams OIDC parameters
     * @param loginID Login ID
     * @param localAutoLoginYN Local auto login flag
     */
    private void loginWithStoredToken(HashMap<String, String> inParams, String loginID, boolean localAutoLoginYN) {
        SSOToken ssoToken = null;
        String accessToken = null;
        String encryptedSsoToken = null, encryptedAccessToken = null, encodedKey, sessionKey;

        // check unified token
        if(RequestValidator.isMigratedUnified(context)) {
            accessToken = SSOInterface.getDBHandler(context).getAccessToken(loginID);

            if(TextUtils.isEmpty(accessToken)) {
                // No token in the chosen source ends the flow with COMMON_ERROR_NO_TOKENS on
                // onResult2 before any encryption.
                notifyResult(ResultCode.COMMON_ERROR_NO_TOKENS, null);
                return;
            }
        }
        else {
            // retrieve sso token from db
            ssoToken = SSOInterface.getDBHandler(context).findToken(loginID, localAutoLoginYN);

            // there is no sso token available
            if(ssoToken == null) {
                notifyResult(ResultCode.COMMON_ERROR_NO_TOKENS, null);
                return;
            }
        }

        // make session key using rsa public key
        try {
            AesCipher cipher = new AesCipher(null);
            PublicKey key = RsaUtil.createPublicKey(prefs.getEncrypted("PREF_RSA_MODULUS", ""), prefs.getEncrypted("PREF_RSA_EXPONENT", ""));

            // Only the token that was loaded is encrypted, so the request carries either an SSO
            // token or an access token, never both.
            if(ssoToken != null) {
                encryptedSsoToken = cipher.encrypt(ssoToken.getSSOToken());
            }
            if(!TextUtils.isEmpty(accessToken)) {
                encryptedAccessToken = cipher.encrypt(accessToken);
            }
            // The cipher's encoded key is read twice: once to RSA-encrypt into the session key,
            // once kept raw for SsoLoginCallback to decrypt the response.
            sessionKey = RsaUtil.encrypt(cipher.getEncodedKey(), key);
            encodedKey = cipher.getEncodedKey();
        }
        catch(Exception e) {
            Logger.error(e.getMessage());
            notifyResult(ResultCode.COMMON_ERROR_ENCRYPT_FAIL, null);
            return;
        }

        SSORequest requestData = createRequest(inParams);
        // Service type "42" matches the rule name given to isValidRequest below.
        requestData.getBodyData().setServiceType("42");

        if(!TextUtils.isEmpty(encryptedSsoToken)) {
            requestData.getBodyData().setSSOToken(encryptedSsoToken);
            // Set only alongside the SSO token; access-token logins send no session ID.
            requestData.getBodyData().setSSOSessionID(ssoToken.getSessionID());
        }

        if(!TextUtils.isEmpty(encryptedAccessToken)) {
            requestData.getBodyData().setAccessToken(encryptedAccessToken);
        }

        requestData.getBodyData().setSessionKey(sessionKey);
        requestData.getBodyData().setKID(prefs.getEncrypted("PREF_RSA_KID", null));
        // The boolean flag is sent as "Y" or "N".
        requestData.getBodyData().setLocalAutoLoginYN(localAutoLoginYN?"Y":"N");

        // Validation runs after every body field is filled, so new fields must be set above this
        // check to be covered.
        if(!RequestValidator.isValidRequest(requestData, "42")) {
            notifyResult(ResultCode.COMMON_ERROR_INVAILD_PARAM, null);
            return;
        }

        HttpRequester requester = new HttpRequester(context);
        requester.addParamsJson(requestData.getJsonString());
        requester.send("/sso/api/v1/ssologin.do", HttpRequester.RequestType.SEND_TYPE_JSON,
                new ResultDispatcher(new SsoLoginCallback(encodedKey, loginID, localAutoLoginYN)));

    }

    /**
     * Callback handler for SSO login response.
     */
    private class SsoLoginCallback implements ResultDispatcher.ResultListener {
        /**
         * sessionKey holds the raw AES key string passed as encodedKey, used to decrypt the access
         * token.
         */
        private String sessionKey, loginId;
        /**
         * Holds the localAutoLoginYN value from loginWithStoredToken and selects which stored
         * token is deleted on an auth error.
         */
        private boolean autoLoginYN;
        /**
         * Taken when the callback object is built, right before the request is sent; the
         * performance log below uses it to time the login request.
         */
        private long startTime;

        public SsoLoginCallback(String sessionKey, String loginId, boolean autoLoginYN) {
            this.sessionKey = sessionKey;
            this.loginId = loginId;
            this.autoLoginYN = autoLoginYN;
            startTime = System.currentTimeMillis();
        }

        /**
         * Empty data gives COMMON_ERROR_RESULT_TYPE_ERROR; a parse exception or null parse result
         * gives COMMON_ERROR_JSON_PARSE.
         */
        private SSOResponse parseResponse(String data) throws SsoException {
            if (TextUtils.isEmpty(data)) {
                Logger.error(Logger.getTag(), "response string is null");
                throw new SsoException(ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR);
            }

            SSOResponse response = null;
            try {
                response = JsonUtil.fromJson(data, SSOResponse.class);
            } catch (Exception e) {
                Logger.error(Logger.getTag(), e.getMessage());
                throw new SsoException(ResultCode.COMMON_ERROR_JSON_PARSE);
            }

            if (response == null) {
                Logger.error(Logger.getTag(), "SSOResponse is null");
                throw new SsoException(ResultCode.COMMON_ERROR_JSON_PARSE);
            }

            return response;
        }

        private void handleLoginResponse(SSOResponse response) {
            ResultCode resultCode;

            if (response.getErrorCode() != null && !"".equals(response.getErrorCode())) {
                // fail
                for (String errCode : Constants.authCodes) {
                    if (errCode.equals(response.getErrorCode())) {
                        SSOInterface.getDBHandler(context).deleteToken(loginId, autoLoginYN);
                        if (!autoLoginYN) {
                            SSOInterface.getTokenSyncTask(context).requestSync(new Object[]{2, loginId});
                        }
                        break;
                    }
                }

                Logger.debug(Logger.getTag(), "handleResponseData fail:" + response.getErrorCode()
                        + ", " + response.getErrorDescription());

                // Every non-empty error code, whether or not it matched an auth code, ends as
                // COMMON_ERROR_SERVER_RESULT_ERROR with the server's error fields in the channel
                // map.
                resultCode = ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR;
                response.getChannelData().put("error", response.getErrorCode());
                response.getChannelData().put("error_description", response.getErrorDescription());
            } else {
                // success
                Logger.debug(Logger.getTag(), "handleResponseData success");
                resultCode = ResultCode.COMMON_SUCCESS;

                try {
                    // A save failure lowers the result code, but the visible type is still stored
                    // and the channel map still reported.
                    saveAccessToken(response, sessionKey);
                } catch (SsoException e) {
                    resultCode = e.getError();
                } catch (Exception e) {
                    resultCode = ResultCode.COMMON_ERROR_UNKNOWN;
                }

                if (response.getVisibleType() != null) {
                    prefs.putEncrypted("PREF_VISIBLE_TYPE", response.getVisibleType());
                }
            }

            // Taken after any error fields were added above, so the callback sees them in the same
            // map.
            HashMap<String, String> resultMap = response.getChannelData();

            // performance log
            Logger.performance(Constants.performanceTag, "API Call", resultCode.getResultString(), appName,
                    "/sso/api/v1/ssologin.do, elapsed time:" + (System.currentTimeMillis() - startTime) + "ms");

            // Every outcome of this flow, success or error, reaches the caller through onResult2.
            notifyResult(resultCode, resultMap);
        }

        @Override
        public void onResult(String responseState, String data) {
            if ("OK".equals(responseState)) {
                try {
                    SSOResponse response = parseResponse(data);
                    handleLoginResponse(response);
                } catch (SsoException e) {
                    notifyResult(e.getError(), null);
                }
            } else {
                // Any non-OK state other than SSL_VERIFY_FAIL is reported as a network error, with
                // null data.
                ResultCode resultCode = "SSL_VERIFY_FAIL".equals(responseState)
                        ? ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR
                        : ResultCode.COMMON_ERROR_NETWORK_ERROR;
                notifyResult(resultCode, null);
            }
        }
    }
}
