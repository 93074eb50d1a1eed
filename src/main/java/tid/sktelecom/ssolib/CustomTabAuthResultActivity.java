/*
 * Runs a browser-based authorization round trip inside one activity and reports outcomes through a
 * static callback. Callers build the request with buildLoginRequest and launch createLoginIntent,
 * and onCreate restores the authorize URL and login inputs from the extras or from saved state. On
 * the first onResume a background TLS check of the host runs; if it passes, a Custom Tabs service
 * is bound and onConnected opens the authorize URL. The redirect comes back as a new intent whose
 * data Uri the next onResume hands to handleAuthorizationResponse, while a return without data
 * counts as a user cancel.
 */
package tid.sktelecom.ssolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import tid.sktelecom.ssolib.core.AesCipher;
import tid.sktelecom.ssolib.core.Constants;
import tid.sktelecom.ssolib.core.JsonUtil;
import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.core.RequestValidator;
import tid.sktelecom.ssolib.core.ResultCode;
import tid.sktelecom.ssolib.core.SsoUtils;
import tid.sktelecom.ssolib.browser.CustomTabsManager;
import tid.sktelecom.ssolib.error.SsoException;
import tid.sktelecom.ssolib.model.LoginWithWebviewParam;
import tid.sktelecom.ssolib.model.SSORequest;
import tid.sktelecom.ssolib.model.SSOToken;
import tid.sktelecom.ssolib.prefs.EncryptedPreferences;
import tid.sktelecom.ssolib.sync.CertTrustManager;

/**
 * OAuth 플로우 중에 사용될 activity.
 */
public class CustomTabAuthResultActivity extends Activity implements CustomTabsManager.SessionListener {
    
    /**
     * Set to this activity in onCreate and passed to SSOLoginProcessor when the code is exchanged.
     */
    private Context context;
    /**
     * Created in startAuthorization once the TLS check passes; its session feeds onConnected, and
     * it is unbound in onDestroy.
     */
    private CustomTabsManager authManager;
    // 호출 Activity(원래 activity)로 전달하는 결과값을 받기 위한 callback
    private static AuthResultCallback callback;

    /**
     * False on the first pass, so onResume runs the TLS check; once true, the next onResume treats
     * the current intent as the return from the tab. It is saved and restored, so a recreated
     * activity keeps its place in the flow.
     */
    private boolean authStarted = false;

    /**
     * Full authorize URL taken from the launch extras; onConnected opens it in the tab.
     */
    private String authRequest;
    /**
     * Login inputs copied from the launch intent or saved state by restoreState and used only when
     * the redirect's code is exchanged; linkChannelId and multiAppLinkCode stay null unless the
     * service type was 85 or 87.
     */
    private HashMap<String, String> oidcParams;
    private String appName;
    private String verifier;
    private String code;
    private String serviceType;
    private String linkChannelId;
    private String multiAppLinkCode;

    private static final String REQUEST_LOGIN = "tid.sktelecom.ssolib.REQUEST_LOGIN";
    /**
     * These keys are shared by the launch extras, onSaveInstanceState and restoreState, so one
     * reader serves both a fresh launch and a recreation; renaming one breaks both paths.
     */
    private static final String KEY_AUTH_START = "authStarted";
    private static final String KEY_REQUEST_URL = "authRequest"; 
    private static final String KEY_AUTH_OIDC_PARAMS = "authOidcParams";
    private static final String KEY_AUTH_APP_NAME = "authAppName";
    private static final String KEY_AUTH_VERIFIER = "authVerifier";
    private static final String KEY_AUTH_SERVICE_TYPE = "authServiceType";
    private static final String KEY_AUTH_CODE = "authCode";
    private static final String KEY_AUTH_LINK_CHANNEL_ID = "authLinkChannelId";
    private static final String KEY_AUTH_MULTIAPPLINK_CODE = "authMultiAppLink";

    /**
     * Implemented by the caller and held statically. Failures, cancels and the code-exchange
     * result go to onAuthError, and the three retryable server errors go to onServiceTypeRetry
     * with a replacement service type.
     */
    protected interface AuthResultCallback {
        void onAuthError(ResultCode resultCode, HashMap<String, String> params);
        void onServiceTypeRetry(LoginWithWebviewParam loginWebViewParam);
    }

    /**
     * The authorize URL is the host URL plus the request's query string, and the login inputs ride
     * as extras under the keys restoreState reads. No authStarted extra is set, so restoreState
     * defaults it to false and the first onResume starts the TLS check.
     */
    public static Intent createLoginIntent(Context context, SSORequest request, HashMap<String, String> oidcParams, String appName, String code, String verifier, String serviceType) {

        final String requestURI = Constants.getHostUrl() + "/auth/authorize.do?" + request.getQueryString();
        
        Intent intent = new Intent(context, CustomTabAuthResultActivity.class);
        intent.setAction(REQUEST_LOGIN);
        intent.putExtra(KEY_REQUEST_URL, requestURI);
        // HashMap is Serializable, so it travels as a Serializable extra and comes back through
        // getSerializable in restoreState.
        intent.putExtra(KEY_AUTH_OIDC_PARAMS, oidcParams);
        intent.putExtra(KEY_AUTH_APP_NAME, appName);
        intent.putExtra(KEY_AUTH_VERIFIER, verifier);
        intent.putExtra(KEY_AUTH_CODE, code);
        intent.putExtra(KEY_AUTH_SERVICE_TYPE, serviceType);

        // 서비스 타입이 85, 87 이면 채널아이디와 멀티앱링크코드를 추가
        if ("85".equals(serviceType) || "87".equals(serviceType)) {
            // For other service types these extras are absent, and restoreState yields null for
            // both fields.
            intent.putExtra(KEY_AUTH_LINK_CHANNEL_ID, request.getBodyData().getLinkChannelID());
            intent.putExtra(KEY_AUTH_MULTIAPPLINK_CODE, request.getBodyData().getMultiAppLinkCode());
        }
        
        // FLAG_ACTIVITY_CLEAR_TOP: 해당 Activity 위의 화면들을 닫음
        // FLAG_ACTIVITY_NEW_TASK: 새 task 에서 Activity 실행
        // FLAG_ACTIVITY_SINGLE_TOP: 해당 Activity 가 이미 top 이면 새 인스턴스를 생성하지 않음 (onNewIntent 수신)
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Null oidcParams or param, or an empty sessionKey, fails at once with INVAILD_PARAM, before
     * any preference or device lookup.
     */
    public static SSORequest buildLoginRequest(Context context, HashMap<String, String> oidcParams, LoginWithWebviewParam param, String appName, String sessionKey, String cipherKey) throws SsoException {
        if (oidcParams == null || param == null || TextUtils.isEmpty(sessionKey)) {
            throw new SsoException(ResultCode.COMMON_ERROR_INVAILD_PARAM);
        }
        // Key id from encrypted preferences; it is null when none is stored and is handed to the
        // builder as is.
        String kid = new EncryptedPreferences(context).getEncrypted("PREF_RSA_KID", null);
        String deviceName = SsoUtils.getBluetoothNameEncoded(context);
        String requestServiceType = param.getServiceType();
        String encryptedId;
        // 서비스 타입이 90, 93, 85 일 때만 암호화된 값을 전달
        if (!"90".equals(requestServiceType) && !"93".equals(requestServiceType) && !"85".equals(requestServiceType)) {
            encryptedId = null;
        } else {
            // The stored id wins and an empty one falls back to the device id; anything the cipher
            // throws is reported only as ENCRYPT_FAIL, so the original cause is not carried.
            String savedId = SsoUtils.getStoredOrDeviceId(context);
            try {
                encryptedId = new AesCipher(cipherKey).encrypt(TextUtils.isEmpty(savedId) ? SsoUtils.getDeviceId(context, true) : savedId);
            } catch (Exception e) {
                throw new SsoException(ResultCode.COMMON_ERROR_ENCRYPT_FAIL);
            }
        }
        String deviceId = SsoUtils.getDeviceId(context, true);
        // The builder steps all act on one builder; the built request is then checked against its
        // own body service type, and a failed check raises INVAILD_PARAM instead of returning the
        // request.
        SSORequest request = new SSORequest.SSORequestBuilder(oidcParams, SsoUtils.clearDeviceId(context), deviceId, encryptedId, appName, param).sessionKey(sessionKey)
                .ssoSessions().serviceType().deviceName(deviceName).addCodeVerifier().addCodeChallenge().kid(kid).ssoLoginId()
                .setAccessToken().channelId().build();
        if (!RequestValidator.isValidRequest(request, request.getBodyData().getServiceType())) {
            throw new SsoException(ResultCode.COMMON_ERROR_INVAILD_PARAM);
        }
        return request;
    }


    /**
     * The callback is static, so it outlives any single activity instance and is shared by all of
     * them; every use in this class checks it for null first.
     */
    protected static void clearCallback() {
        callback = null;
    }

    protected static void setCallback(AuthResultCallback newCallback) {
        callback = newCallback;
    }

    protected static AuthResultCallback getCallback() {
        return callback;
    }

    /**
     * Builds the intent that brings the redirect Uri back here; with CLEAR_TOP and SINGLE_TOP, an
     * instance already at the top receives it through onNewIntent instead of a new one being
     * created.
     */
    public static Intent createResultIntent(Context context, Uri host) {
        Intent intent = new Intent(context, CustomTabAuthResultActivity.class);
        intent.setData(host);
        // FLAG_ACTIVITY_CLEAR_TOP: 해당 Activity 위의 화면들을 닫음
        // FLAG_ACTIVITY_SINGLE_TOP: 해당 Activity 가 이미 top 이면 새 인스턴스를 생성하지 않음 (onNewIntent 수신)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Dispatches on substrings of the current intent's query: one containing "code" is exchanged,
     * one containing "error" is reported, and any other non-empty query does nothing. onResume
     * finishes the activity afterwards in each case.
     */
    private void handleAuthorizationResponse() {
        Logger.debug(Logger.getTag(), "handleUnifiedAuthorization");

        final Uri intentData = getIntent().getData();
        if (intentData !=null ) {
            try {
                String resultString = intentData.getQuery();

                Logger.debug(Logger.getTag(), "resultString:" + resultString);
                // basic sanity check
                if (TextUtils.isEmpty(resultString)) {
                    // An empty or missing query reaches the callback as RESULT_NON_STANDARD
                    // through the SsoException handler below.
                    throw new SsoException(ResultCode.COMMON_ERROR_RESULT_NON_STANDARD);
                }
                // The "code" test runs first and is a plain substring match, so a query carrying
                // both a code and an error takes this branch; parseAuthCode then rejects a
                // non-empty error with SERVER_RESULT_ERROR.
                if (resultString.contains("code")) {
                    // The exchange parameters come from the restored launch state, not from the
                    // redirect; only the authorization code is taken from the query.
                    final LoginWithWebviewParam loginWebviewParam = new LoginWithWebviewParam();
                    loginWebviewParam.setServiceType(serviceType);
                    loginWebviewParam.setCode(code);

                    // 서비스 타입이 85, 87 일 때 set
                    if ("85".equals(serviceType) || "87".equals(serviceType)) {
                        loginWebviewParam.setLinkChannelID(linkChannelId);
                        loginWebviewParam.setMultiAppLinkCode(multiAppLinkCode);
                    }

                    final String authCode = parseAuthCode(resultString);
                    // Only onResult2 forwards anything, always through onAuthError with the
                    // processor's result code and map; the other three methods are empty, so
                    // tokens, login ids and retry requests from the processor go nowhere from
                    // here.
                    new SSOLoginProcessor(context, oidcParams, appName, new SSOLoginProcessor.LoginCallback() {
                        @Override
                        public void onResult2(ResultCode resultCode, HashMap<String, String> jsonResultMap) {
                         if (CustomTabAuthResultActivity.callback != null) {
                            CustomTabAuthResultActivity.callback.onAuthError(resultCode, jsonResultMap);
                        }
                        }

                        @Override
                        public void onResultWithTokens(ResultCode resultCode, HashMap<String, Object> result, List<SSOToken> tokenList) {
                        }

                        @Override
                        public void onResultWithLoginId(ResultCode resultCode, HashMap<String, String> result, String loginid) {
                        }

                        @Override
                        public void onRetry(LoginWithWebviewParam newParam, String newAppName) {
                        }
                    }).loginWithWebviewCode(authCode, loginWebviewParam, verifier);
                } else if (resultString.contains("error")) {
                    // Finishing is only requested here; the rest of the branch still runs, and
                    // onResume calls finish again afterwards.
                    finish();

                    // With no callback the branch stops with UNKNOWN, and the handler below,
                    // finding the callback null, only logs it.
                    if (callback == null) throw new SsoException(ResultCode.COMMON_ERROR_UNKNOWN);

                    // A failed parse, a null map or a non-string error value ends in the generic
                    // handler as UNKNOWN.
                    String strJson = SsoUtils.queryToJson(resultString);
                    HashMap map = JsonUtil.fromJson(strJson, HashMap.class);

                    String error = (String) map.get("error");
                    LoginWithWebviewParam loginWebviewParam = new LoginWithWebviewParam();

                    if (TextUtils.isEmpty(error)) throw new SsoException(ResultCode.COMMON_ERROR_RESULT_NON_STANDARD);

                    // The retry param is newly created, so only the mapped service type is set on
                    // it; the code and link fields are not copied.
                    if ("3801".equals(error) || "3802".equals(error) || "3803".equals(error)) {
                        // 3801: 22
                        // 3802: 23
                        // 3803: 20
                        loginWebviewParam.setServiceType("3801".equals(error) ? "22" : "3803".equals(error) ? "20" : "23");

                        callback.onServiceTypeRetry(loginWebviewParam);
                    } else {
                        // Any other error code passes the whole parsed map to the caller as
                        // SERVER_RESULT_ERROR.
                        callback.onAuthError(ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR, map);
                    }
                }

            } catch (SsoException e) {
                // An SsoException carries its own result code and arguments, such as the server
                // map from parseAuthCode; any other exception is reported as UNKNOWN without
                // details.
                Logger.error(Logger.getTag(), e.getMessage());
                if (callback != null) callback.onAuthError(e.getError(), e.getArgs());
            } catch (Exception e) {
                Logger.error(Logger.getTag(), e.getMessage());
                if (callback != null) callback.onAuthError(ResultCode.COMMON_ERROR_UNKNOWN, null);
            }
        }

    }

    /**
     * Reached when onResume finds authStarted set but no data Uri on the current intent, as when
     * the user comes back from the tab without a redirect.
     */
    private void handleAuthorizationCanceled() {
        Logger.debug(Logger.getTag(), "handleAuthorizationCanceled");
        if (callback != null)
            callback.onAuthError(ResultCode.COMMON_ERROR_USER_CANCEL, null);
    }


    /**
     * Example: a parsed map with an empty error and code "abc" returns "abc", because an empty
     * error value is ignored. JSON not wrapped in braces gives NETWORK_ERROR, a parse failure
     * RESULT_TYPE_ERROR, a non-empty error SERVER_RESULT_ERROR with the map, and a missing or
     * empty code RESULT_TYPE_ERROR.
     */
    private String parseAuthCode(String authQuery) throws SsoException {
        String strJson = SsoUtils.queryToJson(authQuery);

        if (!strJson.trim().startsWith("{") || !strJson.trim().endsWith("}"))
            throw new SsoException(ResultCode.COMMON_ERROR_NETWORK_ERROR);

        Object o = null;
        try {
            // Parse exceptions are swallowed so that they surface as RESULT_TYPE_ERROR through the
            // null check below.
            o = JsonUtil.fromJson(strJson, HashMap.class);
        } catch (Exception e) {
            // NO LOG
        }

        if (o == null) throw new SsoException(ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR);
        HashMap map = (HashMap) o;
        if (map.containsKey("error") && !"".equals(map.get("error"))) {
            throw new SsoException(ResultCode.COMMON_ERROR_SERVER_RESULT_ERROR, map);
        }

        String code;
        if(!TextUtils.isEmpty((String)map.get("code"))){
            code = (String)map.get("code");
        }else {
            throw new SsoException(ResultCode.COMMON_ERROR_RESULT_TYPE_ERROR);
        }

        return code;
    }

    /**
     * Checks the host before any tab is opened; false makes onPostExecute report SSL_VERIFY_ERROR,
     * and true lets authorization start.
     */
    private class SslVerifyTask extends AsyncTask<String, Void, Boolean> {
        private String mURL;
        private HttpsURLConnection mConn;
        private InputStream mInput;

        @Override
        protected Boolean doInBackground(String... uri) {
            mURL = uri[0];

            if (shouldSkipVerify()) return true;
            // Only https URLs are checked; any other scheme skips the block and returns true
            // without opening a connection.
            if (mURL.startsWith("https://")) {
                // This trust manager backs the SSLContext used for the real request below, while
                // the probe socket comes from the platform default factory.
                CertTrustManager trustManager = new CertTrustManager();
                TrustManager[] trustManagers = {trustManager};

                try {
                    SSLContext sslcontext = SSLContext.getInstance("TLS");
                    sslcontext.init(null, trustManagers, null);
                    URL ssoURL = new URL(mURL);

                    SSLSocket testSSLSocket = null;
                    SocketFactory sf = SSLSocketFactory.getDefault();
                    // URL.getPort returns -1 when the URL names no port, so the probe falls back
                    // to 443.
                    int netPort = ssoURL.getPort();
                    if (netPort <= 0) netPort = 443;
                    testSSLSocket = (SSLSocket) sf.createSocket(ssoURL.getHost(), netPort);

                    // getSession completes the handshake on the probe socket, and the default
                    // verifier then matches the host name against that session.
                    HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    SSLSession HostNameVerifierSession = testSSLSocket.getSession();
                    Boolean hostNameVerifyCheck = hostnameVerifier.verify(ssoURL.getHost(), HostNameVerifierSession);

                    // The socket serves only as a probe; a failure to close it is logged and does
                    // not change the result.
                    try {
                        testSSLSocket.close();
                    } catch (Exception e) {                         // 예외 발생 시
                        Logger.warn("exception=" + e.toString());
                    }

                    // Goes on to the real request when the name matched or Constants.enabled is
                    // set; otherwise the check fails without sending one.
                    if (hostNameVerifyCheck || Constants.enabled) {
                        mConn = (HttpsURLConnection) ssoURL.openConnection();
                        mConn.setSSLSocketFactory(sslcontext.getSocketFactory());
                        // With Constants.enabled this verifier accepts any host name; otherwise it
                        // defers to the platform default.
                        mConn.setHostnameVerifier(new HostnameVerifier() {
                            public boolean verify(String hostname, SSLSession session) {
                                if (Constants.enabled) return true;
                                else {
                                    HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                                    return defaultHostnameVerifier.verify(hostname, session);
                                }
                            }
                        });

                        // getInputStream sends the request through the custom socket factory; an
                        // error status surfaces as an exception, such as FileNotFoundException for
                        // a not-found response, and the catches below turn it into false.
                        mInput = mConn.getInputStream();
                        mConn.disconnect();
                        mInput.close();
                    } else {
                        return false;
                    }
                } catch (SSLHandshakeException handshakeException) {
                    Logger.error(handshakeException.getMessage());
                    return false;
                } catch (FileNotFoundException fileNotFoundException) {
                    Logger.error(fileNotFoundException.getMessage());
                    return false;
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    return false;
                } finally {
                    // Runs on every exit, including the returns inside the catch blocks, so the
                    // connection and stream are released even when the request failed midway.
                    if (mConn != null) {
                        mConn.disconnect();
                        mConn = null;
                    }
                    if (mInput != null) {
                        try {
                            mInput.close();
                            mInput = null;
                        } catch (IOException e) {
                            Logger.error(e.getMessage());
                        }
                    }
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean verified) {
            // Runs on the main thread once the background check has finished.
            if (verified) {
                // SSL 인증 성공
                // Custom Tab으로 인증요청을 전달하고, callback 에 결과가 전달될때 까지 대기한다.
                Logger.debug(Logger.getTag(), "SSL verify success.");
                // A successful bind returns early, so the activity stays open while the tab runs;
                // onConnected then launches it, and a later onResume handles the result.
                if (startAuthorization()) {
                    return;
                }
                // A failed bind or a failed check ends in an error report and finish; authStarted
                // is already true after a failed bind, but the activity is finishing anyway.
                if (callback != null)
                    callback.onAuthError(ResultCode.COMMON_ERROR_UNKNOWN, null);
            } else {
                // SSL 인증 실패
                Logger.debug(Logger.getTag(), "SSL verify fail.");
                if (callback != null)
                    callback.onAuthError(ResultCode.COMMON_ERROR_SSL_VERIFY_ERROR, null);
            }
            CustomTabAuthResultActivity.this.finish();
        }

        private boolean shouldSkipVerify() {
            return false;
        }
    }

    /**
     * authStarted is set even when bind fails, so a later onResume of this instance goes to result
     * handling instead of repeating the TLS check. The returned bind result decides whether
     * onPostExecute keeps the activity open.
     */
    private boolean startAuthorization() {
        authManager = new CustomTabsManager();
        authManager.setListener(this);
        boolean requestSent = authManager.bind(this);
        authStarted = true;
        return requestSent;
    }


    /**
     * Restores from saved state on recreation and from the launch extras otherwise; both use the
     * same keys, so a first launch and a restart share one code path.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        restoreState((savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState);
    }

    /**
     * Unbinds the tab service and clears the listener, so the manager no longer refers to this
     * activity.
     */
    protected void onDestroy() {
        super.onDestroy();

        if (authManager != null) {
            authManager.unbind(this);
            authManager.setListener(null);
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is what lets onResume see the redirect Uri; without it,
        // getIntent would still return the launch intent, which has no data, and the return would
        // be reported as a cancel.
        setIntent(intent);
    }

    protected void onResume() {
        super.onResume();

        // 인증 화면으로 이동시키기 전에 서버 SSL 검증을 통해 서버가 정상 상태인가를 검증한다.
        // 현 단계에서 SSL 검증을 실패할 경우, SSL_VERIFY_ERROR 발생
        if (!authStarted) {
            // First resume: verify the host on a background thread; result handling waits until
            // the user comes back from the tab.
            new SslVerifyTask().execute(Constants.getHostUrl());
        } else {
            // Any later resume means the user is back from the tab: a data Uri is a redirect, no
            // data counts as a cancel, and the activity finishes either way.
            if (getIntent().getData() != null) {
                handleAuthorizationResponse();
            } else {
                handleAuthorizationCanceled();
            }
            finish();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves each field that restoreState reads, under the same keys, so a recreated activity
        // neither repeats the TLS check nor loses the exchange inputs.
        outState.putBoolean(KEY_AUTH_START, authStarted);
        outState.putString(KEY_REQUEST_URL, authRequest);
        outState.putSerializable(KEY_AUTH_OIDC_PARAMS, oidcParams);
        outState.putString(KEY_AUTH_APP_NAME, appName);
        outState.putString(KEY_AUTH_VERIFIER, verifier);
        outState.putString(KEY_AUTH_CODE, code);
        outState.putString(KEY_AUTH_SERVICE_TYPE, serviceType);

        outState.putString(KEY_AUTH_LINK_CHANNEL_ID, linkChannelId);
        outState.putString(KEY_AUTH_MULTIAPPLINK_CODE, multiAppLinkCode);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    private void restoreState(Bundle savedInstanceState) {
        // With neither saved state nor extras there is no request to resume, so the callback gets
        // UNKNOWN and the activity finishes.
        if (savedInstanceState == null) {
            Logger.debug(Logger.getTag(), "No stored state - unable to handle response");
            if (callback != null) callback.onAuthError(ResultCode.COMMON_ERROR_UNKNOWN, null);
            finish();
            return;
        } else {
            authStarted = savedInstanceState.getBoolean(KEY_AUTH_START, false);
            authRequest = savedInstanceState.getString(KEY_REQUEST_URL);
            // Unchecked cast; the value is the HashMap put by createLoginIntent or
            // onSaveInstanceState.
            oidcParams = (HashMap<String, String>) savedInstanceState.getSerializable(KEY_AUTH_OIDC_PARAMS);
            appName = savedInstanceState.getString(KEY_AUTH_APP_NAME);
            verifier = savedInstanceState.getString(KEY_AUTH_VERIFIER);
            code = savedInstanceState.getString(KEY_AUTH_CODE);
            serviceType = savedInstanceState.getString(KEY_AUTH_SERVICE_TYPE);
            linkChannelId = savedInstanceState.getString(KEY_AUTH_LINK_CHANNEL_ID);
            multiAppLinkCode = savedInstanceState.getString(KEY_AUTH_MULTIAPPLINK_CODE);
        }
    }

    /**
     * Custom Tabs 시작
     */
    @Override
    public void onConnected() {
        // Listener method registered in startAuthorization; it builds a Custom Tabs intent on the
        // manager's session and opens the saved authorize URL.
        Logger.debug(Logger.getTag(), "[chrome]request url:" + authRequest);
        CustomTabsIntent intent = new CustomTabsIntent.Builder(this.authManager.getSession()).build();
        intent.intent.setData(Uri.parse(authRequest));
        startActivity(intent.intent);
    }

    /**
     * Nothing happens on disconnect; a return without a redirect is still caught by onResume as a
     * cancel.
     */
    @Override
    public void onDisconnected() {
    }
}
