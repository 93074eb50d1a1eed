/*
 * Consumes the server's reply to the member-delete request that
 * SettingMenuFragment.onSocialLoginResult sends after the social account was cancelled. A result
 * code from the two listed leads to LoginManager.preMemberLogin with a MemberDeleteCallback, and
 * any other code is routed to onError. A missing body and onError both hide the progress indicator
 * and show the same popup: retry restarts fragment.memberDelete and cancel finishes the activity.
 */
package com.skt.massivear.fragment.setting;

import android.view.View;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.api.response.ResultResponse;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

class MemberDeleteObserver implements Observer<Response<ResultResponse>> {
    /**
     * MemberDeleteCallback reaches the settings view through this field to redraw it after
     * deletion.
     */
    final SettingMenuFragment fragment;

    MemberDeleteObserver(SettingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<ResultResponse> response) {
        // Retrofit leaves body() null for a non-2xx status, and such a reply has no result code to
        // switch on.
        if (response.body() != null) {
            // Codes not listed here show the retry popup.
            switch (response.body().result.code) {
                case "IFH_0000":
                case "IFH_7006":
                    LoginManager.getInstance().preMemberLogin(
                            new MemberDeleteCallback(this)
                    ) ;
                    break;
                default:
                    // Wrapping the code in an exception reuses the error popup; the code itself is
                    // never shown to the user.
                    onError(new IllegalStateException(response.body().result.code));
                    break;
            }
        } else {
            MessagingUnityPlayerActivity.getInstance().hideProgress();
            new PopupFragment.Builder()
                    .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                    .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                    .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                    .setOkFun(this::retryAfterNext)
                    .setCancelFun(MemberDeleteObserver::finishAppAfterNext).build()
                    .show();
        }
    }

    void retryAfterNext(View view) {
        fragment.memberDelete();
    }

    static private void finishAppAfterNext() throws Exception {
        MessagingUnityPlayerActivity.getInstance().finish();
    }

    @Override
    public void onError(Throwable e) {
        MessagingUnityPlayerActivity.getInstance().hideProgress();
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(this::retryAfterError)
                .setCancelFun(MemberDeleteObserver::finishAppAfterError).build()
                .show();
    }

    private void retryAfterError(View view) {
        fragment.memberDelete();
    }

    static private void finishAppAfterError() throws Exception {
        MessagingUnityPlayerActivity.getInstance().finish();
    }

    @Override
    public void onComplete() {
    }
}
