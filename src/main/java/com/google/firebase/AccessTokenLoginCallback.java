/*
 * Receives the result of the member login that memberLoginWithTerms starts after the terms page
 * returns, and reports it to the activity's pending loginCallBack. Both failure overloads behave
 * the same way. They log MEMBER_LOGIN_FAIL with the activity's platform, log out of that social
 * platform, schedule a progress hide 100 ms later and show a fail popup whose OK calls
 * loginCallBack.onFail. Success logs the event, marks the user logged in, runs postLogin,
 * schedules the same hide and then hands off to loginCallBack.
 */
package com.google.firebase;

import android.os.Handler;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.dalnevio.sociallogin.library.SocialLoginManager;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;

class AccessTokenLoginCallback implements CommonCallback {
    final MessagingUnityPlayerActivity activity;

    AccessTokenLoginCallback(MessagingUnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String errCode, String errMessage) {
        String error = "errorCode: " + errCode;
        String errorMessage = "errorMessage: " + errMessage;

        FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", activity.platformType.toString());

        SocialLoginManager.getInstance().logout(activity.platformType);

        // new Handler() binds to the Looper of the calling thread, so this callback must arrive on
        // a thread that has one. The hide runs there 100 ms later and reaches the activity through
        // getInstance, not through the activity field.
        Handler handler = new Handler();
        handler.postDelayed(AccessTokenLoginCallback::hideProgressAfterFail, 100L);

        new PopupFragment.Builder()
                .setTitle("fail")
                .setContentText("fail")
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setOkFun(v -> activity.loginCallBack.onFail())
                .build()
                .show();
    }

    @Override
    public void onFail(String errCode, String errMessage, Object errObject) {
        String error = "errorCode: " + errCode;
        String errorMessage = "errorMessage: " + errMessage;

        FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", activity.platformType.toString());

        SocialLoginManager.getInstance().logout(activity.platformType);

        Handler handler = new Handler();
        handler.postDelayed(AccessTokenLoginCallback::hideProgressAfterFailObj, 100L);

        new PopupFragment.Builder()
                .setTitle("fail")
                .setContentText("fail")
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .setOkFun(v -> activity.loginCallBack.onFail())
                .build()
                .show();
    }

    @Override
    public void onSuccess() {
        FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_SUCCESS", "login_platform", activity.platformType.toString());

        LoginManager.getInstance().setIsLoggedIn(true);
        LoginManager.getInstance().postLogin();

        Handler handler = new Handler();
        handler.postDelayed(AccessTokenLoginCallback::hideProgressAfterSuccess, 100L);

        // loginCallBack.onSuccess runs before the field is cleared. Once it is null, a later
        // AGREE_MEMBER result in onActivityResult takes the branch that builds the UI directly.
        // The failure paths leave the field set.
        activity.loginCallBack.onSuccess();
        activity.loginCallBack = null;
    }

    static void hideProgressAfterFail() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
    }

    static void hideProgressAfterFailObj() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
    }

    static void hideProgressAfterSuccess() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
    }
}
