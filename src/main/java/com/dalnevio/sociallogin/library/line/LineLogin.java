/*
 * Implements LINE login on SocialLoginBase by starting the LINE SDK login screen and turning its
 * result into a LoginResultItem. login builds an intent for config.channelId with the PROFILE
 * scope and starts it under REQUEST_CODE. The host must forward its activity results so that a
 * matching code reaches onResultLineLogin. Only login and result handling do work here; the other
 * lifecycle methods are empty or return false.
 */
package com.dalnevio.sociallogin.library.line;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.dalnevio.sociallogin.library.SocialLoginBase;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

import java.util.Arrays;

public class LineLogin extends SocialLoginBase {
    // 로그인 화면 요청 코드
    private final static int REQUEST_CODE = 5915;
    /**
     * Set by casting the SocialConfig passed in, so any other config type throws
     * ClassCastException.
     */
    private LineConfig config;

    public LineLogin(AppCompatActivity activity, SocialConfig config) {
        super(activity, config);
        this.config = (LineConfig) config;
    }

    private void onResultLineLogin(Intent data) {
        LineLoginResult lineLoginResult = LineLoginApi.getLoginResultFromIntent(data);
        // Any response code other than SUCCESS, such as a cancel or an error, is reported as a
        // failed result with the message "login error".
        if (lineLoginResult.getResponseCode().equals(LineApiResponseCode.SUCCESS)) {
            //성공
            String accessToken = lineLoginResult.getLineCredential().getAccessToken().getTokenString();
            LineProfile lineProfile = lineLoginResult.getLineProfile();
            if (lineProfile == null) {
                onResultCallback(new LoginResultItem(
                        PlatformType.LINE,
                        "login error"
                ));
                return;
            }

            LoginResultItem loginResultItem = new LoginResultItem();
            loginResultItem.id = lineProfile.getUserId();
            loginResultItem.name = lineProfile.getDisplayName();
            // A null picture URL leaves profilePicture at its default value.
            if (lineProfile.getPictureUrl() != null) {
                loginResultItem.profilePicture = lineProfile.getPictureUrl().toString();
            }
            loginResultItem.accessToken = accessToken;
            loginResultItem.platformType = PlatformType.LINE;
            loginResultItem.responseType = ResponseType.LOGIN;
            loginResultItem.result = true;

            onResultCallback(loginResultItem);
        } else {
            onResultCallback(new LoginResultItem(
                    PlatformType.LINE,
                    "login error"
            ));
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void autoLogin() {

    }

    @Override
    protected void login() {
        Intent loginIntent = LineLoginApi.getLoginIntent(
                activity,
                config.channelId,
                new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build());

        // The result arrives in the activity's onActivityResult, which has to pass it on to this
        // class so that REQUEST_CODE can be matched.
        activity.startActivityForResult(loginIntent, REQUEST_CODE);
    }

    @Override
    protected void logout() {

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
    protected void cancelMembership() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so results meant for other screens pass
        // through untouched.
        if (requestCode == REQUEST_CODE) {
            onResultLineLogin(data);
        }
    }
}
