/*
 * Implements sign in with Apple by opening a web view activity at the configured domain plus
 * query, then reading an id token from the result it returns. A received token is stored in the
 * activity's private preferences, which autoLogin, checkLoginRecord and logout then read or clear.
 * Each operation reports a LoginResultItem, tagged with the Apple platform and the matching
 * response type, through onResultCallback.
 */
package com.dalnevio.sociallogin.library.apple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevio.sociallogin.library.SocialLoginBase;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class AppleLogin extends SocialLoginBase {

    /**
     * Typed copy of the base config. The constructor casts, so any other SocialConfig subtype
     * throws ClassCastException.
     */
    private AppleConfig config;

    /**
     * onActivityResult matches this code to pick out this module's web view result from results
     * meant for other modules.
     */
    private static final int REQUEST_CODE = 4744;
    /**
     * Preference key for the stored token. getPreferences is scoped to the activity class, so the
     * token is visible only through that same activity class.
     */
    private static final String APPLE_LOGIN_ID_KEY = "#APPLE_LOGIN_ID";
    private static final String EXTRA_KEY = "url";
    private static final String ID_TOKEN_QUERY = "id_token";

    public AppleLogin(AppCompatActivity activity, SocialConfig config) {
        super(activity, config);
        this.config = (AppleConfig) config;
    }

    private String getLoginInfo() {
        // Returns null when nothing is stored, which checkLoginRecord and autoLogin treat as
        // logged out.
        return activity.getPreferences(Context.MODE_PRIVATE).getString(APPLE_LOGIN_ID_KEY, null);
    }

    public void setLoginInfo(String value) {
        SharedPreferences pref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(APPLE_LOGIN_ID_KEY, value);
        editor.apply();
    }

    @Override
    protected void init() {

    }

    /**
     * Reports success only when a token is saved; otherwise reports failure.
     */
    @Override
    protected void autoLogin() {
        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.APPLE;
        result.responseType = ResponseType.AUTO_LOGIN;

        result.accessToken = getLoginInfo();

        if (TextUtils.isEmpty(result.accessToken)) {
            result.error = "login fail";
        } else {
            result.result = true;
        }
        onResultCallback(result);
    }

    @Override
    protected void login() {

        Intent intent = new Intent(activity, AppleLoginWebViewActivity.class);
        intent.putExtra(EXTRA_KEY, config.domain + config.query);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void cancelMembership() {
        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.APPLE;
        result.responseType = ResponseType.CANCEL_MEMBERSHIP;
        result.result = true;

        onResultCallback(result);
    }

    /**
     * Clears the saved token and reports success, so checkLoginRecord becomes false.
     */
    @Override
    protected void logout() {
        setLoginInfo(null);
        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.APPLE;
        result.responseType = ResponseType.LOGOUT;
        result.result = true;

        onResultCallback(result);
    }

    @Override
    protected void release() {

    }

    @Override
    protected boolean checkLoginRecord() {
        return !TextUtils.isEmpty(getLoginInfo());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes are ignored, since the manager sends every activity result to all
        // modules.
        switch(requestCode) {
            case REQUEST_CODE:
                LoginResultItem result = new LoginResultItem();
                result.platformType = PlatformType.APPLE;
                result.responseType = ResponseType.LOGIN;

                // A cancel comes from the web view's home action or the system back button, and it
                // is flagged isUserCancel so callers can tell it apart from other failures.
                if (resultCode == Activity.RESULT_CANCELED) {
                    result.error = "login fail";
                    result.isUserCancel = true;
                    onResultCallback(result);
                    return;
                }

                if (data == null) {
                    result.error = "login fail";
                    onResultCallback(result);
                    return;
                }

                if (data.getExtras() == null) {
                    result.error = "login fail";
                    onResultCallback(result);
                    return;
                }

                // The web view always puts this extra. Its value is null when the redirect had no
                // id_token, and that case lands in the failure branch below.
                String id = data.getExtras().getString(ID_TOKEN_QUERY);
                if (id != null) {
                    result.accessToken = id;
                    result.result = true;

                    // The token is saved before the callback, so a listener that calls
                    // checkLoginRecord sees the new state.
                    setLoginInfo(id);
                    onResultCallback(result);
                    return;
                }

                result.error = "login fail";
                onResultCallback(result);
                break;
        }
    }

    @Override
    protected boolean isCancelMembershipPossible() {
        return false;
    }
}
