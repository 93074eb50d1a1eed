/*
 * Receives the member-login result that follows a successful social auto login in
 * onAutoLoginResult, and holds that login's result and the platform that was tried. A plain
 * failure logs MEMBER_LOGIN_FAIL and offers the auto-login retry. A failure that carries a
 * response set may instead send the user to the terms page and park the login on the activity,
 * where onActivityResult finishes it. Success marks the user logged in, closes the service-term
 * page and builds the UI and the menu tree.
 */
package com.google.firebase;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.PlatformType;
import com.skt.massivear.api.bean.LoginApiResponseDataSet;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.IntentHelper;
import com.skt.massivear.util.LoginManager;

class LoginItemCallback implements CommonCallback {
    final MessagingUnityPlayerActivity activity;
    final LoginResultItem loginResultItem;
    final PlatformType platformType;

    LoginItemCallback(MessagingUnityPlayerActivity activity, LoginResultItem loginResultItem, PlatformType platformType) {
        this.activity = activity;
        this.loginResultItem = loginResultItem;
        this.platformType = platformType;
    }

    @Override
    public void onFail(String errCode, String errMessage) {
        String error = "errorCode: " + errCode;
        String errorMessage = "errorMessage: " + errMessage;

        FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_FAIL", "login_platform", loginResultItem.platformType.toString());

        activity.autoLoginRetry();
    }

    /**
     * errObject is cast to LoginApiResponseDataSet. Missing data or a missing terms list means
     * retry. A terms URL opens the agreement page and stores the token, platform and a
     * TermsAgreeCallback on the activity for onActivityResult. A terms list without a URL means
     * retry.
     */
    @Override
    public void onFail(String errCode, String errMessage, Object errObject) {
        // Progress is hidden first because every branch below ends in either the retry popup or
        // the agreement page.
        activity.hideProgress();

        String error = "errorCode: " + errCode;
        String errorMessage = "errorMessage: " + errMessage;

        FirebaseLogHelper.getInstance().logEvent("PLATFORM_LOGIN_FAIL", "login_platform", loginResultItem.platformType.toString());

        // A null errObject passes the cast and takes the first retry. A non-null object of another
        // type throws ClassCastException here.
        LoginApiResponseDataSet checkList = (LoginApiResponseDataSet) errObject;

        if (checkList == null) {
            activity.autoLoginRetry();
            return;
        }

        if (checkList.termsList == null) {
            activity.autoLoginRetry();
            return;
        }

        if (checkList.termsWebUrl != null)    //  약관 동의 페이지로 이동
        {
            IntentHelper.openAgreementWebBrowserActivity(checkList.termsWebUrl, "Y");

            // Setting agreementPageType to "LOGIN" keeps the activity open on a DENY result. The
            // TermsAgreeCallback becomes the loginCallBack that AccessTokenLoginCallback reports
            // to after AGREE_MEMBER.
            MessagingUnityPlayerActivity.getInstance().setAgreementPageType("LOGIN");
            MessagingUnityPlayerActivity.getInstance().setLoginCallBack(new TermsAgreeCallback(this));
            MessagingUnityPlayerActivity.getInstance().setAccessToken(loginResultItem.accessToken);
            MessagingUnityPlayerActivity.getInstance().setPlatformType(loginResultItem.platformType);
        }
        else
        {
            activity.autoLoginRetry();
        }
    }

    @Override
    public void onSuccess() {
        FirebaseLogHelper.getInstance().logEvent("MEMBER_LOGIN_SUCCESS", "login_platform", loginResultItem.platformType.toString());

        String loginLog = "### member.do success: " + platformType.toString();

        LoginManager.getInstance().setIsLoggedIn(true);

        activity.closeServiceTermPage();

        activity.initFragment();
        activity.initNodeTree();
    }
}
