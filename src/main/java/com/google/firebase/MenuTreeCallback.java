/*
 * Handles the menu-tree fetch started by initNodeTree. Success requests the TRA list with a
 * MenuTreeTraCallback chained to this object. Failure offers a popup whose retry restarts
 * initNodeTree and whose cancel finishes the activity.
 */
package com.google.firebase;

import android.view.View;

import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.GlobalTextHelper;
import com.skt.massivear.util.MenuTreeManager;

class MenuTreeCallback implements MenuTreeManager.OnGetMenuTreeCallback {
    final MessagingUnityPlayerActivity activity;

    MenuTreeCallback(MessagingUnityPlayerActivity activity) {
        this.activity = activity;
    }

    // 메뉴 트리를 가져오지 못하면 재시도 여부를 묻는다.
    @Override
    public void onFail() {
        new PopupFragment.Builder()
                .setContentText(GlobalTextHelper.getInstance().getText("popup_error_general_retry"))
                .setOkText(GlobalTextHelper.getInstance().getText("common_retry"))
                .setCancelText(GlobalTextHelper.getInstance().getText("common_cancel"))
                .setOkFun(this::retryNodeTree)
                .setCancelFun(MenuTreeCallback::finishActivityStatic)
                .build()
                .show();
    }

    @Override
    public void onSuccess() {
        //  메뉴트리 읽기가 완료되었으니 이어서 TRA 목록을 요청함.
        MenuTreeManager.getInstance().getMenuTreeTraList(MessagingUnityPlayerActivity.getInstance(), new MenuTreeTraCallback(this));
    }

    /**
     * Retry starts over from the menu tree itself. The View argument from the popup is not read.
     */
    public void retryNodeTree(View view) {
        activity.initNodeTree();
    }

    /**
     * Reaches the activity through getInstance rather than through the stored field.
     */
    static void finishActivityStatic() {
        MessagingUnityPlayerActivity.getInstance().finish();
    }
}
