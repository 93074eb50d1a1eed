/*
 * Signs users in with Naver through the Naver OAuth SDK singleton. init configures the SDK with
 * the NaverConfig credentials, and login opens the SDK's login screen with a NaverLoginHandler. On
 * success, RequestApiTask fetches the profile on a background thread, and parseUserInfo turns the
 * JSON into a LoginResultItem for onResultCallback. On failure, the SDK's last error description
 * is reported instead. Logout calls the SDK directly, while cancelMembership deletes the token
 * through a background task.
 */
package com.dalnevio.sociallogin.library.naver;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dalnevio.sociallogin.library.SocialLoginBase;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

/**
 * Naver Login
 */

public class NaverLogin extends SocialLoginBase {
    private NaverConfig config;

    /**
     * Static, so all NaverLogin instances share the instance set by the latest init. init must
     * have run before login, logout or cancelMembership, or this field is still null.
     */
    private static OAuthLogin authLoginInstance;
    /**
     * Profile endpoint, called with the current access token after a successful login;
     * parseUserInfo parses its body.
     */
    private static final String REQUEST_URL = "https://openapi.naver.com/v1/nid/me";

    public NaverLogin(AppCompatActivity activity, SocialConfig config) {
        super(activity, config);
        // The cast throws ClassCastException if any SocialConfig other than a NaverConfig is
        // passed.
        this.config = (NaverConfig) config;
    }

    @Override
    protected void init() {
        authLoginInstance = OAuthLogin.getInstance();

        authLoginInstance.init(activity,
                config.authClientId,
                config.authClientSecret,
                config.clientName
        );
    }

    @Override
    protected void release() {

    }

    @Override
    protected void login() {
        NaverLoginHandler naverLoginHandler = new NaverLoginHandler();
        // The SDK calls naverLoginHandler.run once its login screen finishes, with success or
        // failure.
        authLoginInstance.startOauthLoginActivity(activity, naverLoginHandler);
    }

    @Override
    protected void logout() {
        authLoginInstance.logout(activity);
    }

    @Override
    protected void autoLogin() {

    }

    @Override
    protected void cancelMembership() {
        // The SDK's logoutAndDeleteToken runs in doInBackground, off the main thread, and no
        // result is sent to onResultCallback afterwards.
        new DeleteTokenTask().execute();
    }

    @Override
    protected boolean checkLoginRecord() {
        return false;
    }

    @Override
    protected boolean isCancelMembershipPossible() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class NaverLoginHandler extends OAuthLoginHandler {

        @Override
        public void run(boolean success) {
            // A successful login only yields a token, so the profile request must still run before
            // any result is reported.
            if (success) {
                requestProfile();
            } else {
                String errorCode = authLoginInstance.getLastErrorCode(activity).getCode();
                String errorDesc = authLoginInstance.getLastErrorDesc(activity);
                // Builds the failure result from the platform and the SDK's error description.
                LoginResultItem item = new LoginResultItem(PlatformType.NAVER, errorDesc);
                onResultCallback(item);
            }
        }
    }

    private void requestProfile() {
        new RequestApiTask().execute();
    }

    /**
     * doInBackground runs the profile request off the main thread. onPostExecute then runs on the
     * main thread and passes the response body to parseUserInfo.
     */
    private class RequestApiTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String accessToken = authLoginInstance.getAccessToken(activity);
            return authLoginInstance.requestApi(activity, accessToken, REQUEST_URL);
        }

        @Override
        protected void onPostExecute(String content) {
            // The token is read again here so it can be stored in the result item next to the
            // profile fields.
            String accessToken = authLoginInstance.getAccessToken(activity);
            parseUserInfo(content, accessToken);
        }
    }

    /**
     * Builds the result from the profile body, whose user fields sit under "response". Gson
     * returns null for a null or empty body; that, or a body without "response", goes to the
     * "login error" branch.
     */
    private void parseUserInfo(String json, String accessToken) {
        Gson gson = new Gson();
        NaverResponseJson responseJson = gson.fromJson(json, NaverResponseJson.class);

        if (responseJson != null && responseJson.response != null) {
            LoginResultItem item = new LoginResultItem();
            item.id = responseJson.response.id;
            item.name = responseJson.response.name;
            item.email = responseJson.response.email;
            item.nickname = responseJson.response.nickname;
            item.gender = responseJson.response.gender;
            item.age = responseJson.response.age;
            item.birthday = responseJson.response.birthday;
            // The JSON key profile_image maps to the result's profilePicture field.
            item.profilePicture = responseJson.response.profile_image;
            item.accessToken = accessToken;
            item.platformType = PlatformType.NAVER;
            item.responseType = ResponseType.LOGIN;
            item.result = true;
            onResultCallback(item);
        } else {
            LoginResultItem item = new LoginResultItem(PlatformType.NAVER, "login error");
            onResultCallback(item);
        }
    }

    private class DeleteTokenTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            authLoginInstance.logoutAndDeleteToken(activity);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }
}
