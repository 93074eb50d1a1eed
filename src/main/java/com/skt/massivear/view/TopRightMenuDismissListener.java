/*
 * Tells the top-right menu controller through onEtcMenuPopupDismiss when its popup window is
 * dismissed.
 */
package com.skt.massivear.view;

import android.widget.PopupWindow;

public final class TopRightMenuDismissListener implements PopupWindow.OnDismissListener {
    public final TopRightMenuController controller;

    public TopRightMenuDismissListener(TopRightMenuController topRightMenuController) {
        this.controller = topRightMenuController;
    }

    @Override
    public final void onDismiss() {
        // Runs on every dismissal, whatever caused it, so the controller can update its popup
        // state.
        this.controller.onEtcMenuPopupDismiss();
    }
}
