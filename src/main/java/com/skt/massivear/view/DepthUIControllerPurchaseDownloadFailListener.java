/*
 * OnTraDownloadFailListener for the purchase flow: a reported failure String is passed, with the
 * PopupFragment captured at construction, to DepthUIController.onPurchaseDownloadFail.
 */
package com.skt.massivear.view;

import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.unity.OnTraDownloadFailListener;

public final class DepthUIControllerPurchaseDownloadFailListener implements OnTraDownloadFailListener {
    public final DepthUIController controller;
    public final PopupFragment popupFragment;

    public DepthUIControllerPurchaseDownloadFailListener(DepthUIController controller, PopupFragment popupFragment) {
        this.controller = controller;
        this.popupFragment = popupFragment;
    }

    /**
     * A null controller throws NullPointerException only here, when the failure is reported.
     */
    @Override
    public final void onTraDownloadFail(String value) {
        this.controller.onPurchaseDownloadFail(this.popupFragment, value);
    }
}
