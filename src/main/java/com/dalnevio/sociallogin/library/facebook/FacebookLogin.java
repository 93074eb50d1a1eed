/*
 * Connects the Facebook SDK to the SocialLoginBase lifecycle. Each operation builds a
 * LoginResultItem tagged FACEBOOK with a ResponseType and passes it to onResultCallback. login
 * starts the SDK flow and registers a callback on the CallbackManager made in init, so init has to
 * run first. That callback fires only after onActivityResult forwards a Facebook request code to
 * the manager. autoLogin and checkLoginRecord test the SDK's current access token, and getUserInfo
 * sends that token in a Graph "me" request whose JSON is read through Gson.
 */
package com.dalnevio.sociallogin.library.facebook;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalnevio.sociallogin.library.SocialLoginBase;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

import org.json.JSONObject;

public class FacebookLogin extends SocialLoginBase {
    /**
     * Created in init and used in two places: login registers its callback on it, and
     * onActivityResult feeds results into it.
     */
    private CallbackManager callbackManager;

    /**
     * The same object the base receives, typed as FacebookConfig; the constructor cast throws
     * ClassCastException for any other SocialConfig subclass.
     */
    private FacebookConfig config;

    public FacebookLogin(AppCompatActivity activity, SocialConfig config) {
        super(activity, config);
        this.config = (FacebookConfig)config;
    }

    /**
     * 사용자 정보 요청
     */
    private void getUserInfo() {
        // Read once and made final so the asynchronous callback uses the token the request was
        // sent with.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        GraphRequest.GraphJSONObjectCallback graphCallback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                LoginResultItem result = new LoginResultItem();
                result.platformType = PlatformType.FACEBOOK;
                result.responseType = ResponseType.LOGIN;

                // A null object means the Graph call failed, so the error text comes from the
                // response and result stays false.
                if (object == null) {
                    result.error = response.getError().getErrorMessage();

                    onResultCallback(result);
                    return;
                }

                // Fields are read in this order. A missing key leaves only that field at its empty
                // default.
                try {
                    result.accessToken = accessToken.getToken();
                    // The org.json object is turned back into text and parsed again so the Gson
                    // helpers below can read it.
                    JsonObject jsonObject = JsonParser.parseString(object.toString()).getAsJsonObject();
                    // Reads picture.data in one step: getObject accepts null, so a missing
                    // "picture" gives null here instead of throwing.
                    JsonObject imageObject = getObject(getObject(jsonObject, "picture"), "data");

                    result.id = getString(jsonObject, "id", result.id);
                    result.name = getString(jsonObject, "name", result.name);
                    result.email = getString(jsonObject, "email", result.email);
                    result.gender = getString(jsonObject, "gender", result.gender);
                    result.firstName = getString(jsonObject, "first_name", result.firstName);
                    result.profilePicture = getString(imageObject, "url", result.profilePicture);
                } catch (Exception e) {
                }

                // Set whenever the Graph call returned an object, however many fields were filled.
                result.result = true;

                onResultCallback(result);
            }
        };

        // The request asks for six fixed fields plus whatever config.imageEnum.toString() returns;
        // the "picture" object read above comes back through that last part.
        String fields = "id, name, email, gender, birthday, first_name, " + config.imageEnum.toString();
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, graphCallback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", fields);
        graphRequest.setParameters(parameters);
        // Runs asynchronously; the result is reported later from onCompleted.
        graphRequest.executeAsync();
    }

    /**
     * Returns null for a null parent, a missing key or a value that is not an object, so calls can
     * be nested safely.
     */
    private static JsonObject getObject(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * Keeps the fallback for a null parent, a missing key or JSON null. Other values go through
     * getAsString, so a numeric id 123 becomes "123".
     */
    private static String getString(JsonObject object, String key, String fallback) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsString();
    }

    @Override
    protected void autoLogin() {
        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.FACEBOOK;
        result.responseType = ResponseType.AUTO_LOGIN;

        // Only the presence of a current token is tested; no network call is made.
        if (AccessToken.getCurrentAccessToken() != null) {
            result.accessToken = AccessToken.getCurrentAccessToken().getToken();

            result.result = true;
        } else {
            result.error = "auto login fail";
        }

        onResultCallback(result);
    }

    @Override
    protected void cancelMembership() {
        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.FACEBOOK;
        result.responseType = ResponseType.CANCEL_MEMBERSHIP;

        // Reports success at once without any SDK call; isCancelMembershipPossible returns false
        // for this provider.
        result.result = true;

        onResultCallback(result);
    }

    @Override
    protected boolean checkLoginRecord() {
        // Uses the same test as autoLogin, so the two always agree.
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    protected void init() {
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected boolean isCancelMembershipPossible() {
        return false;
    }

    @Override
    protected void login() {
        // Clearing first replaces any permissions set in the config and keeps repeated logins from
        // adding duplicates.
        config.requestOptions.clear();
        config.requestOptions.add("public_profile");
        config.requestOptions.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, config.requestOptions);

        // The outcome arrives only when onActivityResult passes the activity result to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                LoginResultItem result = new LoginResultItem();
                result.platformType = PlatformType.FACEBOOK;
                result.responseType = ResponseType.LOGIN;
                result.error = "user cancel";
                result.isUserCancel = true;

                onResultCallback(result);
            }

            @Override
            public void onError(FacebookException e) {
                // After an authorization error, logging out clears the current token, so
                // checkLoginRecord and autoLogin stop reporting a login.
                if (e instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }

                LoginResultItem result = new LoginResultItem();
                result.platformType = PlatformType.FACEBOOK;
                result.responseType = ResponseType.LOGIN;
                result.error = e.getMessage();

                onResultCallback(result);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                LoginResultItem result = new LoginResultItem();
                result.platformType = PlatformType.FACEBOOK;
                result.responseType = ResponseType.LOGIN;
                // Only the token is returned here; profile fields stay at their defaults.
                result.accessToken = loginResult.getAccessToken().getToken();
                result.result = true;

                onResultCallback(result);
            }
        });
    }

    @Override
    protected void logout() {
        // logOut runs synchronously, so success is reported right away.
        LoginManager.getInstance().logOut();

        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.FACEBOOK;
        result.responseType = ResponseType.LOGOUT;

        result.result = true;

        onResultCallback(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Facebook request codes are forwarded, which leaves other providers' results, such
        // as GoogleLogin's, alone.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void release() {

    }
}
