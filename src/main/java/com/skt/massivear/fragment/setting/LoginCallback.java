/*
 * Receives the outcome of a login started from the settings screen. Success redraws the account
 * area as logged in and flags the fragment so that it refreshes the menu tree on detach. Failure
 * shows a login-failed popup.
 */
package com.skt.massivear.fragment.setting;

import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;

class LoginCallback implements CommonCallback {
    final SettingMenuFragment fragment;

    LoginCallback(SettingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.inAfterInit();
        // 로그인 관련 토탈메뉴 리프레쉬
        fragment.isChangeLogin = true;
    }

    @Override
    public void onFail() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_login_fail"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                .build()
                .show();
    }
}
