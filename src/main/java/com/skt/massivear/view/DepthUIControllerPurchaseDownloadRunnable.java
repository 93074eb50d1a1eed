/*
 * Runnable that, when run, calls DepthUIController.showPurchaseDownloadError with the
 * PopupFragment captured at construction; that fragment stays referenced as long as this runnable
 * does.
 */
package com.skt.massivear.view;

import com.skt.massivear.popup.PopupFragment;

public final class DepthUIControllerPurchaseDownloadRunnable implements Runnable {
    public final DepthUIController controller;
    public final PopupFragment popupFragment;

    public DepthUIControllerPurchaseDownloadRunnable(DepthUIController controller, PopupFragment popupFragment) {
        this.controller = controller;
        this.popupFragment = popupFragment;
    }

    @Override
    public final void run() {
        this.controller.showPurchaseDownloadError(this.popupFragment);
    }
}
