/*
 * Holds process-wide settings and code values shared across the library. These include mutable
 * statics such as the timeout and the host override, and the login-type codes that
 * RequestValidator sorts into categories. It also holds the two HMAC keys TokenGenerator chooses
 * between and the environment name Logger compares against.
 */
package tid.sktelecom.ssolib.core;

public class Constants {

    public static String sdkVersion = "1.1.40054";

    /**
     * Logger writes a message to its log file only when file logging is on and the message tag
     * equals this value, ignoring case.
     */
    public static String performanceTag = "_SSOPER_";

    public static boolean enabled = false;

    /**
     * Fifteen seconds, in milliseconds.
     */
    public static int timeoutMillis = 15000;

    /**
     * Starts null; once set, getHostUrl returns it ahead of the system property and the default.
     */
    public static String hostUrl;

    public static final String REAL_HOST = "https://sso.example";

    public static final String[] authCodes = {"5301"};
    public static final String[] authCodesAlt = {"3301"};


    public static final String[] nullCodes = { null };

    public static String getHostUrl() {
        if (hostUrl != null) {
            Logger.debug("current host url : " + hostUrl);
            return hostUrl;
        }

        // A setting (system property "tid.sso.host") points the SDK at another SSO host.
        String host = System.getProperty("tid.sso.host", REAL_HOST);
        Logger.debug("current host url : " + host);
        return host;
    }

    public static final String HMAC_SHA256_KEY_V1 = "YOUR_HMAC_KEY";
    public static final String HMAC_SHA256_KEY_V1_DEV = "YOUR_DEV_HMAC_KEY";

    /**
     * Logger compares its environment field to this, ignoring case; while they match, logging and
     * the logging setters do nothing.
     */
    public static final String PRODUCTION_ENV = "production";

    /**
     * Codes are compared by string value. A code absent from RequestValidator's lists passes
     * isValidRequest with only the client-type check and is false for every category method.
     */
    public static final String LOGIN_TYPE_COMMON = "11";
    public static final String LOGIN_TYPE_OIDC = "10";
    public static final String LOGIN_TYPE_APP_COMMON = "21";
    public static final String LOGIN_TYPE_APP_OIDC = "20";

    public static final String LOGIN_TYPE_COMMON_DEV = "81";
    public static final String LOGIN_TYPE_OIDC_DEV = "80";

    public static final String LOGIN_TYPE_STEP_OTP = "12";
    public static final String LOGIN_TYPE_STEP_SMS = "13";

    public static final String LOGIN_TYPE_STEP_OTP_DEV = "82";

    public static final String LOGIN_TYPE_FORCE_AUTH = "70";
    public static final String LOGIN_TYPE_FORCE_COMMON = "40";
    public static final String LOGIN_TYPE_FORCE_OIDC = "24";

    public static final String LOGIN_TYPE_AUTO_LOGIN_OIDC = "30";
    public static final String LOGIN_TYPE_AUTO_LOGIN_COMMON = "31";
    public static final String LOGIN_TYPE_AUTO_LOGIN_UNIFIED = "22";
    public static final String LOGIN_TYPE_AUTO_LOGIN_UNIFIED_AUTH = "92";

    public static final String LOGIN_TYPE_AUTH_COMMON = "85";

    public static final String LOGIN_TYPE_AUTH_ABC_COMMON = "87";

    public static final String LOGIN_TYPE_NATIVE_AUTH = "35";

    public enum WebViewEvent {
        WEBVIEW_MAIN_PROCSS, WEBVIEW_MAIN_LOGIN_RESULT, WEBVIEW_MAIN_CLOSE, WEBVIEW_MAIN_CONNECTION_ERROR, WEBVIEW_MAIN_GET_GOOGLE_ACCOUNT,
        WEBVIEW_MAIN_SSL_VERIFY_FAIL, WEBVIEW_DIALOG_POPUP_OPEN, WEBVIEW_POPUP_OPEN, WEBVIEW_POPUP_CLOSE, WEBVIEW_POPUP_RESULT, WEBVIEW_REQUEST_PERSON_INFO,
        WEBVIEW_OPEN_TASK
    }
}
