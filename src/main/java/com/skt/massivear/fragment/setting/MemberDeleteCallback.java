/*
 * Finishes account deletion once the server's delete reply carries one of the listed codes;
 * MemberDeleteObserver hands an instance to LoginManager.preMemberLogin. Success hides the
 * progress indicator, marks the user as logged out, clears the stored login platform and redraws
 * the fragment, reached through the observer, as logged out. Failure offers a choice: retry runs
 * the whole deletion again from the social step, and cancel finishes the activity.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.PreferenceManager;

class MemberDeleteCallback implements CommonCallback {
    final MemberDeleteObserver observer;

    MemberDeleteCallback(MemberDeleteObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        LoginManager.getInstance().setIsLoggedIn(false);
        PreferenceManager.setLoginPlatform(null);
        observer.fragment.outAfterInit();
        // 로그인 관련 토탈메뉴 리프레쉬
        observer.fragment.isChangeLogin = true;
    }

    @Override
    public void onFail() {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(this::retryMemberDelete)
                .setCancelFun(MemberDeleteCallback::finishAppAfterLogout).build()
                .show();
    }

    public void retryMemberDelete(View view) {
        // Restarts from memberDelete, so the social platform is asked to cancel membership again
        // before any new server call.
        observer.fragment.memberDelete();
    }

    static private void finishAppAfterLogout() throws Exception {
        MessagingUnityPlayerActivity.getInstance().finish();
    }
}
