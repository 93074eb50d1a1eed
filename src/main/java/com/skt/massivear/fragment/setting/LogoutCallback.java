/*
 * Handles the outcome of the logout that onLogoutClick starts after showing a progress indicator.
 * Both paths log an analytics event and hide that indicator. Success marks the user as logged out,
 * redraws the account area as logged out and sets the flag that makes the fragment refresh the
 * menu tree when it detaches. Failure shows a generic retry popup.
 */
package com.skt.massivear.fragment.setting;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;

class LogoutCallback implements CommonCallback {
    final SettingMenuFragment fragment;

    LogoutCallback(SettingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        FirebaseLogHelper.getInstance().logEvent("LOGOUT_SUCCESS","","");
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        LoginManager.getInstance().setIsLoggedIn(false);
        fragment.outAfterInit();
        // 로그인 관련 토탈메뉴 리프레쉬
        fragment.isChangeLogin = true;
    }

    /** The server logout's failure (LoginManager.setLogout passes on its code and message). */
    @Override
    public void onFail(String code, String reason) {
        // The code and message are dropped, and handling matches the plain failure.
        onFail();
    }

    @Override
    public void onFail() {
        FirebaseLogHelper.getInstance().logEvent("LOGOUT_FAIL","","");
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build()
                .show();
    }
}
