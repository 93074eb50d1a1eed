/*
 * Stored as the activity's loginCallBack when a login stops at the terms page, and called by
 * AccessTokenLoginCallback after the resumed login. Failure offers the auto-login retry. Success
 * shows progress, marks the user logged in and builds the UI and the menu tree.
 */
package com.google.firebase;

import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.LoginManager;

class TermsAgreeCallback implements CommonCallback {
    final LoginItemCallback outer;

    TermsAgreeCallback(LoginItemCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onFail() {
        outer.activity.autoLoginRetry();
    }

    @Override
    public void onSuccess() {
        String loginLog = "### terms agree success: " + outer.platformType.toString();

        outer.activity.showProgress();
        LoginManager.getInstance().setIsLoggedIn(true);

        outer.activity.closeServiceTermPage();

        outer.activity.initFragment();
        outer.activity.initNodeTree();
    }
}
