/*
 * Signs users in through the TID SSO SDK in two stages. login and autoLogin first send a GET with
 * device headers to an init endpoint. When that endpoint returns code IFH_0000, its dataSet
 * supplies a client secret and nonce, and a random state is added. These values, together with the
 * client id, form the parameter map for an interactive or automatic SSO login that runs on the
 * main looper. On success, the saved SSO login id (later read by checkLoginRecord and autoLogin)
 * is written to activity preferences, and a LoginResultItem carrying the id token goes to
 * onResultCallback.
 */
package com.dalnevio.sociallogin.library.tid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.ResponseHandler;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dalnevio.sociallogin.library.SocialLoginBase;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import tid.sktelecom.ssolib.SSOInterface;

public class TidLogin extends SocialLoginBase {
    private TidConfig config;
    /**
     * Default GET target that supplies a fresh client secret and nonce for each login attempt.
     */
    private static final String TID_INIT_REQUEST_URL = "https://api.example:8443/service/member/tid_init.do?os=android";

    /**
     * Preference key under which processLogin saves the SSO login id. getLoginInfo reads the same
     * key back.
     */
    private final static String TID_LOGIN_ID_KEY = "#TID_LOGIN_ID";

    private static final int TIMEOUT = 5000;

    public TidLogin(AppCompatActivity activity, SocialConfig config) {
        super(activity, config);

        // The cast throws ClassCastException if the config passed in is not a TidConfig.
        this.config = (TidConfig) config;
    }

    @Override
    protected void init() {
        SSOInterface.initializeSDK(activity, config.clientId, config.clientName, false, false);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void login() {
        getClientSecret(false);
    }

    /**
     * Reports a successful logout at once, with no SDK or server call. The saved login id is left
     * in preferences.
     */
    @Override
    protected void logout() {
        LoginResultItem item = new LoginResultItem();
        item.platformType = PlatformType.TID;
        item.responseType = ResponseType.LOGOUT;
        item.result = true;
        onResultCallback(item);
    }

    @Override
    protected void autoLogin() {
        getClientSecret(true);
    }

    @Override
    protected void cancelMembership() {
        // Reports success at once, with no SDK or server call.
        LoginResultItem item = new LoginResultItem();
        item.platformType = PlatformType.TID;
        item.responseType = ResponseType.CANCEL_MEMBERSHIP;
        item.result = true;
        onResultCallback(item);
    }

    @Override
    protected boolean checkLoginRecord() {
        // Returns true only when an earlier successful login saved a non-empty id. getLoginInfo
        // returns null when none is stored, and isEmpty treats null as empty.
        String id = getLoginInfo();
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected boolean isCancelMembershipPossible() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Shared first step of login and autoLogin. isAutoLogin chooses which SSO call follows. It
     * also marks a non-IFH_0000 result code as AUTO_LOGIN; network failures and exceptions are
     * reported as LOGIN either way.
     */
    private void getClientSecret(boolean isAutoLogin) {
        // A setting (system property "tid.init.url") points the init request at another host.
        Fuel.INSTANCE.get(System.getProperty("tid.init.url", TID_INIT_REQUEST_URL), null)
                .header(getHeader())
                .timeout(TIMEOUT) // wait for 5000ms
                .responseString(new ResponseHandler<String>() {
                    @Override
                    public void failure(Request request, Response response, FuelError error) {
                        // Reached on a network or HTTP failure. The item carries Fuel's error
                        // message, and result is never set to true.
                        LoginResultItem item = new LoginResultItem();
                        item.platformType = PlatformType.TID;
                        item.responseType = ResponseType.LOGIN;
                        item.error = error.getMessage();
                        onResultCallback(item);
                    }

                    @Override
                    public void success(Request request, Response response, String s) {
                        try {
                            // The body must be an object with result.code and, on success,
                            // dataSet.clientSecret and dataSet.nonce. A missing key makes get
                            // return null, so the next call throws and the catch below handles it.
                            JsonElement element = JsonParser.parseString(s);

                            JsonElement result = element.getAsJsonObject().get("result");
                            JsonElement dataSet = element.getAsJsonObject().get("dataSet");
                            String errorCode = result.getAsJsonObject().get("code").getAsString();

                            // login error
                            if (!errorCode.equals("IFH_0000")) {
                                // Any code other than IFH_0000 ends the attempt, and the code
                                // itself becomes the error text.
                                LoginResultItem item = new LoginResultItem();
                                item.platformType = PlatformType.TID;
                                item.responseType = ResponseType.LOGIN;
                                item.error = errorCode;

                                if (isAutoLogin) {
                                    item.responseType = ResponseType.AUTO_LOGIN;
                                }
                                onResultCallback(item);

                                return;
                            }

                            String clientSecret = dataSet.getAsJsonObject().get("clientSecret").getAsString();
                            String nonce = dataSet.getAsJsonObject().get("nonce").getAsString();

                            // SecureRandom makes the state value hard to predict, since the SSO
                            // flow carries it through in the parameter map.
                            Random random = new SecureRandom();
                            // 5000000-14999998
                            int randomValue = random.nextInt(9999999) + 5000000;
                            // Sent as a decimal string of seven digits (from 5000000) or eight
                            // digits (up to 14999998).
                            String state = String.valueOf(randomValue);

                            if (isAutoLogin) {
                                tidAutoLogin(clientSecret, nonce, state);
                            } else {
                                tidLogin(clientSecret, nonce, state);
                            }
                        } catch (Exception e) {
                            // Catches parse failures and anything thrown before the SSO call is
                            // posted. Exceptions inside the posted runnable are not caught here.
                            LoginResultItem item = new LoginResultItem();
                            item.platformType = PlatformType.TID;
                            item.responseType = ResponseType.LOGIN;
                            item.error = e.getMessage();
                            onResultCallback(item);
                        }
                    }
                });
    }

    /**
     * Posts the SSO auto-login to the main looper, so it runs on the UI thread whichever thread
     * delivered the init response. The saved login id is passed along and is null if none was
     * stored.
     */
    private void tidAutoLogin(String clientSecret, String nonce, String state) {
        SSOInterface ssoInterface = new SSOInterface();

        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ssoInterface.ssoAutoLogin(activity, createHashMap(clientSecret, state, nonce), getLoginInfo(), false, true,
                        false, new SSOInterface.ResultCallback() {
                            @Override
                            public void onResult(HashMap<String, String> result) {
                                // The result map's error entry decides the outcome. Missing or
                                // empty means failure, "0" means success, and "1500" is reported
                                // as a user cancel. Any other value, such as "2001", becomes
                                // "login fail: 2001".
                                String error = result.get("error");

                                LoginResultItem item = new LoginResultItem();
                                item.platformType = PlatformType.TID;
                                item.responseType = ResponseType.AUTO_LOGIN;

                                if (TextUtils.isEmpty(error)) {
                                    item.error = "auto login fail";
                                    onResultCallback(item);
                                    return;
                                }

                                if (error.equals("0")) {
                                    // The result map is turned into JSON text so processLogin can
                                    // map it onto OidcResponseVO with Gson.
                                    JSONObject jsonObject = new JSONObject(result);
                                    processLogin(jsonObject.toString(), true);
                                } else if (error.equals("1500")) {
                                    item.error = "user cancel";
                                    item.isUserCancel = true;
                                    onResultCallback(item);
                                } else {
                                    item.error = "login fail: " + error;
                                    onResultCallback(item);
                                }
                            }
                        });
            }
        });
    }

    /**
     * The arguments come in the order secret, state, nonce, unlike tidLogin's secret, nonce,
     * state. Both callers already pass them in this order, so keep that when editing. The other
     * entries are fixed for an OpenID id_token request.
     */
    private HashMap<String, String> createHashMap(String clientSecret, String state, String nonce) {
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("client_id", config.clientId);
        hashMap.put("client_secret", clientSecret);
        hashMap.put("redirect_uri", "www.naver.com");
        hashMap.put("scope", "openid");
        hashMap.put("response_type", "id_token");
        hashMap.put("state", state);
        hashMap.put("nonce", nonce);

        return hashMap;
    }

    /**
     * Same flow as tidAutoLogin but through the interactive login. An empty or missing error entry
     * is reported as "login fail".
     */
    private void tidLogin(String clientSecret, String nonce, String state) {
        SSOInterface ssoInterface = new SSOInterface();

        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ssoInterface.login(activity, createHashMap(clientSecret, state, nonce), new SSOInterface.ResultCallback() {
                    @Override
                    public void onResult(HashMap<String, String> result) {
                        String error = result.get("error");

                        LoginResultItem item = new LoginResultItem();
                        item.platformType = PlatformType.TID;
                        item.responseType = ResponseType.LOGIN;

                        if (TextUtils.isEmpty(error)) {
                            item.error = "login fail";
                            onResultCallback(item);
                            return;
                        }

                        if (error.equals("0")) {
                            JSONObject jsonObject = new JSONObject(result);
                            processLogin(jsonObject.toString(), false);
                        } else if (error.equals("1500")) {
                            item.error = "user cancel";
                            item.isUserCancel = true;
                            onResultCallback(item);
                        } else {
                            item.error = "login fail: " + error;
                            onResultCallback(item);
                        }
                    }
                });
            }
        });
    }

    /**
     * postResult is the SDK's result map as JSON, and Gson fills only the fields whose keys match
     * OidcResponseVO. The id token becomes both id and accessToken, and the raw JSON is kept for
     * callers.
     */
    private void processLogin(String postResult, boolean isAutoLogin) {
        Gson gson = new Gson();
        OidcResponseVO oidcResponseVO = gson.fromJson(postResult, OidcResponseVO.class);

        String snsId = oidcResponseVO.sso_login_id;
        // Saved before the callback runs, so checkLoginRecord already returns true inside it. If
        // sso_login_id was absent, null is stored and checkLoginRecord returns false.
        setLoginInfo(snsId);

        LoginResultItem item = new LoginResultItem();
        item.id = oidcResponseVO.id_token;
        item.accessToken = oidcResponseVO.id_token;
        item.rawJson = postResult;
        item.platformType = PlatformType.TID;
        item.responseType = isAutoLogin ? ResponseType.AUTO_LOGIN : ResponseType.LOGIN;
        item.result = true;
        onResultCallback(item);
    }

    private void setLoginInfo(String id) {
        // getPreferences is scoped to the activity's class. The id is therefore visible only to
        // TidLogin instances created with an activity of the same class.
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TID_LOGIN_ID_KEY, id);
        // apply updates the in-memory preferences at once and writes to disk later, so
        // getLoginInfo sees the new id straight away.
        editor.apply();
    }

    private String getLoginInfo() {
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        return preferences.getString(TID_LOGIN_ID_KEY, null);
    }

    /**
     * Headers sent with the init request: device model, app package name, Android release version
     * and a fixed service tag.
     */
    private Map<String, String> getHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-device-info", Build.MODEL);
        headers.put("x-app-info", activity.getPackageName());
        headers.put("x-os-info", "Android/" + Build.VERSION.RELEASE);
        headers.put("x-service-info", "jumpar/0.0.1");

        return headers;
    }
}
