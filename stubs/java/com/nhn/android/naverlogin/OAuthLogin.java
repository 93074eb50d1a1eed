// Stand-in for the Naver login SDK (not served): there is no login screen. A login with a client
// id and secret set by init signs the fixed stand-in account in at once, keeps its access token
// ("stub-naver-token-1") for the life of the process, and calls the handler on the main looper.
// requestApi answers the profile API locally for that token (no network).
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthLogin {
    private static final String ACCESS_TOKEN = "stub-naver-token-1";
    private static final String PROFILE_URL = "https://openapi.naver.com/v1/nid/me";

    private static OAuthLogin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String clientId;
    private String clientSecret;
    private String accessToken;
    private OAuthErrorCode lastErrorCode = OAuthErrorCode.NONE;
    private String lastErrorDesc = "";

    private OAuthLogin() {
    }

    public static synchronized OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    public synchronized void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public synchronized void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        final boolean success = clientId != null && !clientId.isEmpty()
                && clientSecret != null && !clientSecret.isEmpty();
        if (success) {
            accessToken = ACCESS_TOKEN;
            lastErrorCode = OAuthErrorCode.NONE;
            lastErrorDesc = "";
        } else {
            lastErrorCode = OAuthErrorCode.CLIENT_NOT_SET;
            lastErrorDesc = "client id or client secret is not set";
        }
        mainHandler.post(() -> handler.run(success));
    }

    public synchronized String getAccessToken(Context context) {
        return accessToken;
    }

    public synchronized OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public synchronized String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    /**
     * The body of the profile API for the signed-in stand-in account. Returns null for any other
     * URL, or when the token is not the one this login issued.
     */
    public String requestApi(Context context, String token, String url) {
        synchronized (this) {
            if (token == null || !token.equals(accessToken) || !PROFILE_URL.equals(url)) {
                return null;
            }
        }
        try {
            JSONObject response = new JSONObject()
                    .put("id", "naver-1000001")
                    .put("name", "Naver Stand-in")
                    .put("nickname", "Naver Stand-in")
                    .put("email", "naver.user@example.com");
            return new JSONObject()
                    .put("resultcode", "00")
                    .put("message", "success")
                    .put("response", response)
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Forgets the token on this device. */
    public synchronized void logout(Context context) {
        accessToken = null;
    }

    /** Revokes the token (there is no server here, so it is forgotten) and reports success. */
    public synchronized boolean logoutAndDeleteToken(Context context) {
        accessToken = null;
        return true;
    }
}
