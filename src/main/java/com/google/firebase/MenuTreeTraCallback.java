/*
 * Second step of initNodeTree: handles the TRA-list fetch and reaches the activity through the
 * MenuTreeCallback it was built with. Success builds the depth UI and hides the progress dialog,
 * both on the UI thread. Failure offers the same retry-or-finish popup as the menu-tree step.
 */
package com.google.firebase;

import android.view.View;

import com.skt.massivear.fragment.FragmentHelper;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.MenuTreeManager;

class MenuTreeTraCallback implements MenuTreeManager.OnGetMenuTreeTraListCallback {
    final MenuTreeCallback outer;

    MenuTreeTraCallback(MenuTreeCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onFail() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(this::retryNodeTree)
                .setCancelFun(MenuTreeTraCallback::finishActivityStatic)
                .build()
                .show();
    }

    @Override
    public void onSuccess() {
        //  TRA 목록 수신 완료
        outer.activity.runOnUiThread(this::initDepthUiAndHide);
    }

    //  뎁스 UI를 초기화하고 프로그레스를 숨긴다.
    public void initDepthUiAndHide() {
        FragmentHelper.getBaseFragment().initDepthUI();

        outer.activity.hideProgress();
    }

    public void retryNodeTree(View view) {
        // Retry runs initNodeTree, so the menu tree is fetched again before the TRA list, not only
        // the step that failed.
        outer.activity.initNodeTree();
    }

    static void finishActivityStatic() {
        MessagingUnityPlayerActivity.getInstance().finish();
    }
}
