/*
 * Checks login requests and sorts login-type codes into categories for the rest of the library.
 * isValidRequest works in two stages keyed on the type string. First comes a shared set of OIDC
 * parameter checks for most types, then type-specific checks on body data and device info; it
 * stops and logs at the first missing value. The is*Code methods each test membership in a fixed
 * list of Constants codes. isMigratedUnified and resetDatabase read and clear stored session and
 * token state through the DB handler from SSOInterface.
 */
package tid.sktelecom.ssolib.core;

import android.content.Context;
import android.text.TextUtils;

import tid.sktelecom.ssolib.SSOInterface;
import tid.sktelecom.ssolib.model.AccessTokenSet;
import tid.sktelecom.ssolib.model.SSORequest;

public class RequestValidator {

    /**
     * Returns true when a stored SSO session id is present, or when the stored token set has both
     * a login id and an access token. A token set with only a login id and no session id gives
     * false.
     */
    public static boolean isMigratedUnified(Context context) {

        String loginID = null;

        boolean _return = false;
        String accessToken = null;
        String ssoSessionID = SSOInterface.getDBHandler(context).getSsoSessionId();

        AccessTokenSet ats = SSOInterface.getDBHandler(context).getAccessTokenSet();
        // Without a token set, only the session id can make the result true.
        if (ats != null) {
            loginID = ats.getLoginId();
            accessToken = ats.getAccessToken();
        }

        if (hasText(ssoSessionID)) {
            _return = true;
        }

        if (hasText(loginID) && hasText(accessToken)) {
            _return = true;
        }

        Logger.debug(Logger.getTag(), "isMigratedUnified:" + _return);

        return _return;
    }

    /**
     * TextUtils.isEmpty treats only null and "" as empty, so whitespace such as " " counts as
     * text.
     */
    public static boolean hasText(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isValidRequest(SSORequest request, String type) {

        // A null request or null client type fails every type. Once these pass, a type outside all
        // the lists below, such as "85" or "35", is accepted with no further checks.
        if (request == null) {
            return false;
        }

        if (request.getClientType() == null) {
            return false;
        }

        // Sixteen types, including the literal "42", need all seven OIDC parameters non-null in
        // the map from getOidc, which must itself be non-null for these types.
        if (Constants.LOGIN_TYPE_OIDC.equals(type) || Constants.LOGIN_TYPE_OIDC_DEV.equals(type) || Constants.LOGIN_TYPE_APP_OIDC.equals(type)
                || Constants.LOGIN_TYPE_STEP_SMS.equals(type) || Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED.equals(type) || "42".equals(type)
                || Constants.LOGIN_TYPE_COMMON.equals(type) || Constants.LOGIN_TYPE_COMMON_DEV.equals(type) || Constants.LOGIN_TYPE_FORCE_AUTH.equals(type)
                || Constants.LOGIN_TYPE_AUTO_LOGIN_OIDC.equals(type) || Constants.LOGIN_TYPE_AUTO_LOGIN_COMMON.equals(type) || Constants.LOGIN_TYPE_STEP_OTP.equals(type) || Constants.LOGIN_TYPE_STEP_OTP_DEV.equals(type)
                || Constants.LOGIN_TYPE_APP_COMMON.equals(type) || Constants.LOGIN_TYPE_FORCE_COMMON.equals(type) || Constants.LOGIN_TYPE_FORCE_OIDC.equals(type)) {

            // The checks run in a fixed order, so a request missing both client_id and nonce
            // reports only client_id.
            if (request.getOidc().get("client_id") == null) {
                Logger.error("invalid parameter [client_id]");
                return false;
            }

            if (request.getOidc().get("client_secret") == null) {
                Logger.error("invalid parameter [client_secret]");
                return false;
            }

            if (request.getOidc().get("redirect_uri") == null) {
                Logger.error("invalid parameter [redirect_uri]");
                return false;
            }

            if (request.getOidc().get("scope") == null) {
                Logger.error("invalid parameter [scope]");
                return false;
            }

            if (request.getOidc().get("response_type") == null) {
                Logger.error("invalid parameter [response_type]");
                return false;
            }

            if (request.getOidc().get("state") == null) {
                Logger.error("invalid parameter [state]");
                return false;
            }

            if (request.getOidc().get("nonce") == null) {
                Logger.error("invalid parameter [nonce]");
                return false;
            }

        }

        // In each branch, body data is tested for null before any of its fields are read, and
        // getDeviceInfo must be non-null. Types 11, 81, 22 and "42" pass the first stage and have
        // no branch here, so they are accepted.
        if (Constants.LOGIN_TYPE_OIDC.equals(type) || Constants.LOGIN_TYPE_OIDC_DEV.equals(type)) {
            if (request.getBodyData() == null) {
                Logger.error("invalid parameter [body_data]");
                return false;
            }

            if (request.getDeviceInfo().getDeviceId() == null) {
                Logger.error("invalid parameter [device_id]");
                return false;
            }

            if (request.getDeviceInfo().getAppName() == null) {
                Logger.error("invalid parameter [app_name]");
                return false;
            }

            // Read only after body data was confirmed non-null above.
            if (request.getBodyData().getUserDeviceName() == null) {
                Logger.error("invalid parameter [user_device_name]");
                return false;
            }

        } else if (Constants.LOGIN_TYPE_STEP_OTP.equals(type) || Constants.LOGIN_TYPE_STEP_OTP_DEV.equals(type)) {
            // Step-OTP types 12 and 82 need the session id, SSO token and session key, the same
            // three values required for type 31 below.
            if (request.getBodyData() == null) {
                Logger.error("invalid parameter [body_data]");
                return false;
            }

            if (request.getDeviceInfo().getDeviceId() == null) {
                Logger.error("invalid parameter [device_id]");
                return false;
            }

            if (request.getDeviceInfo().getAppName() == null) {
                Logger.error("invalid parameter [app_name]");
                return false;
            }

            if (request.getBodyData().getSSOSessionID() == null) {
                Logger.error("invalid parameter [sso_session_id]");
                return false;
            }

            if (request.getBodyData().getSSOToken() == null) {
                Logger.error("invalid parameter [sso_token]");
                return false;
            }

            if (request.getBodyData().getSessionKey() == null) {
                Logger.error("invalid parameter [session_key]");
                return false;
            }
        } else if (Constants.LOGIN_TYPE_APP_OIDC.equals(type)) {
            // Type 20 alone skips the body-data check and needs only the device id and app name.
            if (request.getDeviceInfo().getDeviceId() == null) {
                Logger.error("invalid parameter [device_id]");
                return false;
            }

            if (request.getDeviceInfo().getAppName() == null) {
                Logger.error("invalid parameter [app_name]");
                return false;
            }
        } else if (Constants.LOGIN_TYPE_AUTO_LOGIN_OIDC.equals(type)) {
            if (request.getBodyData() == null) {
                Logger.error("invalid parameter [body_data]");
                return false;
            }

            if (request.getDeviceInfo().getDeviceId() == null) {
                Logger.error("invalid parameter [device_id]");
                return false;
            }

            if (request.getDeviceInfo().getAppName() == null) {
                Logger.error("invalid parameter [app_name]");
                return false;
            }

            // Type 30 requires a login id instead of session credentials.
            if (request.getBodyData().getLoginID() == null) {
                Logger.error("invalid parameter [sso_login_id]");
                return false;
            }

        } else if (Constants.LOGIN_TYPE_AUTO_LOGIN_COMMON.equals(type)) {
            if (request.getBodyData() == null) {
                Logger.error("invalid parameter [body_data]");
                return false;
            }

            if (request.getDeviceInfo().getDeviceId() == null) {
                Logger.error("invalid parameter [device_id]");
                return false;
            }

            if (request.getDeviceInfo().getAppName() == null) {
                Logger.error("invalid parameter [app_name]");
                return false;
            }

            if (request.getBodyData().getSSOSessionID() == null) {
                Logger.error("invalid parameter [sso_session_id]");
                return false;
            }

            if (request.getBodyData().getSSOToken() == null) {
                Logger.error("invalid parameter [sso_token]");
                return false;
            }

            if (request.getBodyData().getSessionKey() == null) {
                Logger.error("invalid parameter [session_key]");
                return false;
            }

        } else if (Constants.LOGIN_TYPE_FORCE_COMMON.equals(type) || Constants.LOGIN_TYPE_FORCE_OIDC.equals(type) || Constants.LOGIN_TYPE_FORCE_AUTH.equals(type)
                || Constants.LOGIN_TYPE_APP_COMMON.equals(type)) {

            // Types 40, 24, 70 and 21 need only the session key from the body.
            if (request.getBodyData() == null) {
                Logger.error("invalid parameter [body_data]");
                return false;
            }

            if (request.getDeviceInfo().getDeviceId() == null) {
                Logger.error("invalid parameter [device_id]");
                return false;
            }

            if (request.getDeviceInfo().getAppName() == null) {
                Logger.error("invalid parameter [app_name]");
                return false;
            }

            if (request.getBodyData().getSessionKey() == null) {
                Logger.error("invalid parameter [session_key]");
                return false;
            }

        } else if (Constants.LOGIN_TYPE_STEP_SMS.equals(type)) {

            if (request.getBodyData() == null) {
                Logger.error("invalid parameter [body_data]");
                return false;
            }

            if (request.getDeviceInfo().getDeviceId() == null) {
                Logger.error("invalid parameter [device_id]");
                return false;
            }

            if (request.getDeviceInfo().getAppName() == null) {
                Logger.error("invalid parameter [app_name]");
                return false;
            }

            if (request.getBodyData().getSessionKey() == null) {
                Logger.error("invalid parameter [session_key]");
                return false;
            }

            // Type 13 needs a kid in addition to the session key.
            if (request.getBodyData().getKID() == null) {
                Logger.error("invalid parameter [kid]");
                return false;
            }
        }

        // Example: type "30" with all seven OIDC parameters, body data, a device id, an app name
        // and a login id passes both stages and reaches this return.
        return true;
    }

    public static void resetDatabase(Context context) {
        // Clears session data before token data, with a separate DB handler lookup for each.
        SSOInterface.getDBHandler(context).clearSessionData();
        SSOInterface.getDBHandler(context).clearTokenData();
    }

    /**
     * Each is*Code method calls type.equals, so a null type throws NullPointerException. This one
     * accepts 13 codes: 11, 81, 12, 82, 31, 21, 70, 40, 24, 22, 92, 85 and 87.
     */
    public static boolean isSessionCode(String type) {
        return type.equals(Constants.LOGIN_TYPE_COMMON) || type.equals(Constants.LOGIN_TYPE_COMMON_DEV) || type.equals(Constants.LOGIN_TYPE_STEP_OTP) || type.equals(Constants.LOGIN_TYPE_STEP_OTP_DEV) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_COMMON)
                || type.equals(Constants.LOGIN_TYPE_APP_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_AUTH) || type.equals(Constants.LOGIN_TYPE_FORCE_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_OIDC)
                || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED_AUTH) || type.equals(Constants.LOGIN_TYPE_AUTH_COMMON)
                || type.equals(Constants.LOGIN_TYPE_AUTH_ABC_COMMON);
    }

    /**
     * Accepts only 12, 82 and 31, each of which isSessionCode also accepts.
     */
    public static boolean isTokenCode(String type) {
        return type.equals(Constants.LOGIN_TYPE_STEP_OTP) || type.equals(Constants.LOGIN_TYPE_STEP_OTP_DEV) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_COMMON);
    }

    /**
     * Accepts 18 distinct codes: 10, 11, 80, 81, 12, 82, 13, 30, 31, 21, 70, 40, 24, 22, 20, 92,
     * 85 and 87.
     */
    public static boolean isDeviceCode(String type) {
        return type.equals(Constants.LOGIN_TYPE_OIDC) || type.equals(Constants.LOGIN_TYPE_COMMON) || type.equals(Constants.LOGIN_TYPE_OIDC_DEV) || type.equals(Constants.LOGIN_TYPE_COMMON_DEV) || type.equals(Constants.LOGIN_TYPE_STEP_OTP)
                || type.equals(Constants.LOGIN_TYPE_STEP_OTP_DEV) || type.equals(Constants.LOGIN_TYPE_STEP_SMS) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_OIDC) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_COMMON)
                || type.equals(Constants.LOGIN_TYPE_APP_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_AUTH) || type.equals(Constants.LOGIN_TYPE_FORCE_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_OIDC)
                || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED) || type.equals(Constants.LOGIN_TYPE_APP_OIDC) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED_AUTH) || type.equals(Constants.LOGIN_TYPE_AUTH_COMMON)
                || type.equals(Constants.LOGIN_TYPE_AUTH_ABC_COMMON) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED_AUTH) || type.equals(Constants.LOGIN_TYPE_AUTH_ABC_COMMON);
    }

    /**
     * Accepts every code isDeviceCode accepts plus "23" and 35, 20 codes in all.
     */
    public static boolean isLoginCode(String type) {
        return type.equals(Constants.LOGIN_TYPE_OIDC) || type.equals(Constants.LOGIN_TYPE_COMMON) || type.equals(Constants.LOGIN_TYPE_OIDC_DEV) || type.equals(Constants.LOGIN_TYPE_COMMON_DEV) || type.equals(Constants.LOGIN_TYPE_STEP_OTP)
                || type.equals(Constants.LOGIN_TYPE_STEP_OTP_DEV) || type.equals(Constants.LOGIN_TYPE_STEP_SMS) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_OIDC) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_COMMON)
                || type.equals(Constants.LOGIN_TYPE_APP_OIDC) || type.equals(Constants.LOGIN_TYPE_APP_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_AUTH) || type.equals(Constants.LOGIN_TYPE_FORCE_COMMON)
                || type.equals(Constants.LOGIN_TYPE_FORCE_OIDC) || type.equals("23") || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED_AUTH)
                || type.equals(Constants.LOGIN_TYPE_AUTH_COMMON) || type.equals(Constants.LOGIN_TYPE_AUTH_ABC_COMMON) || type.equals(Constants.LOGIN_TYPE_NATIVE_AUTH);
    }

    /**
     * Accepts 21, 70, 40, 24, 92, 85 and 87.
     */
    public static boolean isAppCode(String type) {
        return type.equals(Constants.LOGIN_TYPE_APP_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_AUTH) || type.equals(Constants.LOGIN_TYPE_FORCE_COMMON)
                || type.equals(Constants.LOGIN_TYPE_FORCE_OIDC) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED_AUTH) || type.equals(Constants.LOGIN_TYPE_AUTH_COMMON) || type.equals(Constants.LOGIN_TYPE_AUTH_ABC_COMMON);
    }

    /**
     * Accepts 80, 81, 82, 85 and 87.
     */
    public static boolean isSsoCode(String type) {
        return type.equals(Constants.LOGIN_TYPE_OIDC_DEV) || type.equals(Constants.LOGIN_TYPE_COMMON_DEV) || type.equals(Constants.LOGIN_TYPE_STEP_OTP_DEV) || type.equals(Constants.LOGIN_TYPE_AUTH_COMMON) || type.equals(Constants.LOGIN_TYPE_AUTH_ABC_COMMON);
    }

    /**
     * Membership follows the list, not the constant names: 21 and 40 are accepted while 20 and 11
     * are not. The full set is 10, 80, 21, 40, 24, 70, 30, 31, 92, 85 and 87.
     */
    public static boolean isOidcCode(String type) {
        return type.equals(Constants.LOGIN_TYPE_OIDC) || type.equals(Constants.LOGIN_TYPE_OIDC_DEV) || type.equals(Constants.LOGIN_TYPE_APP_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_COMMON) || type.equals(Constants.LOGIN_TYPE_FORCE_OIDC)
                || type.equals(Constants.LOGIN_TYPE_FORCE_AUTH) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_OIDC) || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_COMMON)
                || type.equals(Constants.LOGIN_TYPE_AUTO_LOGIN_UNIFIED_AUTH) || type.equals(Constants.LOGIN_TYPE_AUTH_COMMON) || type.equals(Constants.LOGIN_TYPE_AUTH_ABC_COMMON);
    }

}
