/*
 * Connects Google Sign-In to the SocialLoginBase lifecycle. init builds a GoogleSignInClient from
 * GoogleConfig, and login, logout and cancelMembership use it, so init must run first. login
 * starts the sign-in intent with REQUEST_CODE, and its result reaches handleSignInResult only
 * through onActivityResult. autoLogin and checkLoginRecord use the last signed-in account on the
 * device and require it to be unexpired. Sign-out and revoke finish asynchronously and report from
 * listeners tied to the activity.
 */
package com.dalnevio.sociallogin.library.google;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalnevio.sociallogin.library.SocialLoginBase;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.dalnevio.sociallogin.library.internal.model.ResponseType;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public class GoogleLogin extends SocialLoginBase {
    /**
     * onActivityResult compares incoming codes against this value; any other code is ignored.
     */
    private static final int REQUEST_CODE = 9001;
    private GoogleSignInClient googleSignInClient;
    private GoogleConfig config;

    public GoogleLogin(AppCompatActivity activity, SocialConfig config) {
        super(activity, config);
        this.config = (GoogleConfig)config;
    }

    /**
     * getResult(ApiException.class) rethrows a failed task's ApiException, so failures land in the
     * catch block and successes copy the account fields.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.GOOGLE;
        result.responseType = ResponseType.LOGIN;

        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                result.id = account.getId();
                // Stores the ID token, which is requested in init, as the accessToken.
                result.accessToken = account.getIdToken();
                result.name = account.getDisplayName();
                result.email = account.getEmail();

                result.result = true;
            } else {
                result.error = "login fail";
            }
        } catch (ApiException e) {
            String message = "status Code: " + e.getStatusCode();

            result.error = e.getMessage();
            // Status 12501 is marked as a user cancel; error still holds the message and result
            // stays false.
            if (e.getStatusCode() == 12501) {
                result.isUserCancel = true;
            }
        }

        onResultCallback(result);
    }

    @Override
    protected void autoLogin() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

        LoginResultItem result = new LoginResultItem();
        result.platformType = PlatformType.GOOGLE;
        result.responseType = ResponseType.AUTO_LOGIN;

        //account 가 null 이거나 만료된 경우 자동 로그인 실패
        if (account != null && account.isExpired() == false) {
            result.id = account.getId();
            result.accessToken = account.getIdToken();
            result.name = account.getDisplayName();
            result.email = account.getEmail();

            result.result = true;
        } else {
            result.error = "auto login fail";
        }

        onResultCallback(result);
    }

    @Override
    protected void cancelMembership() {
        // Revokes access and reports success or failure according to the task's outcome.
        googleSignInClient.revokeAccess().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LoginResultItem result = new LoginResultItem();
                result.platformType = PlatformType.GOOGLE;
                result.responseType = ResponseType.CANCEL_MEMBERSHIP;

                if(task.isSuccessful()) {
                    result.result = true;
                } else {
                    result.error = "cancel membership fail";
                }

                onResultCallback(result);
            }
        });
    }

    @Override
    protected boolean checkLoginRecord() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

        // Same condition as autoLogin, so the two always agree.
        return account != null && account.isExpired() == false;
    }

    @Override
    protected void init() {
        // The ID token is requested with clientTokenId; the email scope is added only when
        // requireEmail is set.
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(config.clientTokenId);
        if (config.requireEmail) {
            gso.requestEmail();
        }

        final GoogleSignInOptions options = gso.build();

        googleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    @Override
    protected boolean isCancelMembershipPossible() {
        return true;
    }

    @Override
    protected void login() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The sign-in result comes back through the activity's onActivityResult with REQUEST_CODE.
        activity.startActivityForResult(signInIntent, REQUEST_CODE);
    }

    @Override
    protected void logout() {
        googleSignInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                LoginResultItem result = new LoginResultItem();
                result.platformType = PlatformType.GOOGLE;
                result.responseType = ResponseType.LOGOUT;

                // Success is reported whatever the sign-out task's outcome, unlike
                // cancelMembership.
                result.result = true;

                onResultCallback(result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are left to other providers, for example Facebook's.
        if (requestCode == REQUEST_CODE) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    @Override
    protected void release() {

    }
}
