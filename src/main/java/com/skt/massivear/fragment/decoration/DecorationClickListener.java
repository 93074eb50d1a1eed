/*
 * Routes taps on the decoration editor's close, save, ring-share and post buttons to the owning
 * DecorationFragment. Save and ring-share pass through the same gate. A content notice popup is
 * shown instead of saving when the fragment's watermark check is true, the user has not turned the
 * notice off and a warning text exists. The two buttons differ only in the last flag they pass to
 * save. Posting needs a login, so a logged-out user first gets a popup offering one.
 */
package com.skt.massivear.fragment.decoration;

import android.text.TextUtils;
import android.view.View;

import com.google.firebase.analytics.FirebaseLogHelper;
import com.skt.massivear.R;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.LoginManager;
import com.skt.massivear.util.OnSingleClickListener;
import com.skt.massivear.util.PreferenceManager;

class DecorationClickListener extends OnSingleClickListener {
    /**
     * Owning editor; every branch acts on it, including the login success callback, which can run
     * long after the popup has closed.
     */
    final DecorationFragment fragment;

    DecorationClickListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.decoration_close_btn:
                fragment.backPressAction();
                break;
            case R.id.decoration_save_btn: {
                try {
                    // Any exception from the check, the popup or the save is printed and
                    // swallowed, so a failing save leaves the editor open instead of crashing the
                    // tap.
                    if (fragment.checkContentWaterMark() && !PreferenceManager.getContentsDontShow() && !TextUtils.isEmpty(fragment.contentsWarning)) {
                        fragment.setContentsNoticePopup();
                    } else {
                        fragment.save(false, true, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.decoration_v_ring_btn: {
                // 컬러링으로 공유
                FirebaseLogHelper.getInstance().logEvent("VCOLORING_OPEN", "vcoloring_source", "vcoloring_on_editor");
                try {
                    if (fragment.checkContentWaterMark() && !PreferenceManager.getContentsDontShow() && !TextUtils.isEmpty(fragment.contentsWarning)) {
                        fragment.setContentsNoticePopup();
                    } else {
                        // Same gate as the save button; only the third save argument is true here.
                        fragment.save(false, true, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.decoration_post_btn: {
                // When logged out, nothing is posted now; posting happens later in onLoginPopupOk,
                // and only if the login succeeds.
                if (!LoginManager.getInstance().isLoggedIn()) {       // 미로그인.
                    new PopupFragment.Builder()
                            .setTitle(GlobalTextHelper.getInstance().getText("opengallery_id_login"))
                            .setContentText(GlobalTextHelper.getInstance().getText("opengallery_login_required_02"))
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"))
                            .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                            .setOkFun(this::onLoginPopupOk)
                            .setCancelFun(() -> { DecorationClickListener.logPopupCancel(); })
                            .build()
                            .show();
                }
                else {
                    // 포스팅
                    fragment.post();
                }
                break;
            }
            default:
                break;
        }
    }

    private static void logPopupCancel() {
        // Cancel is recorded as clicked_ok 0, the counterpart of the 1 logged when ok is pressed.
        FirebaseLogHelper.getInstance().logEvent("DECO_POST_LOGIN", "clicked_ok", 0);
    }

    /**
     * Runs when ok is pressed on the login popup. The post is sent only from the login success
     * callback, and a failed login does nothing, leaving the user in the editor.
     */
    public void onLoginPopupOk(View view) {
        // 동영상일 수 있으므로, 일시정지
        fragment.pauseVideo();
        FirebaseLogHelper.getInstance().logEvent("DECO_POST_LOGIN", "clicked_ok", 1);
        LoginManager.getInstance().setLogin(
                new CommonCallback() {
                    @Override
                    public void onSuccess() {
                        // 포스팅
                        fragment.post();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
