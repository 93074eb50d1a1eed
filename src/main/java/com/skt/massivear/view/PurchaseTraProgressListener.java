/*
 * Forwards download progress to the static DepthUIController.purchaseDownloadTraProgress, putting
 * the PopupFragment captured at construction ahead of the six progress arguments.
 */
package com.skt.massivear.view;

import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.unity.OnTraDownloadProgressListener;

public final class PurchaseTraProgressListener implements OnTraDownloadProgressListener {
    public final PopupFragment popup;

    public PurchaseTraProgressListener(PopupFragment popupFragment) {
        this.popup = popupFragment;
    }

    @Override
    public final void onTraDownloadProgress(String str, int i, double d, double d2, double d3, float f) {
        // The six progress values are passed through unchanged, in the order they arrived.
        DepthUIController.purchaseDownloadTraProgress(this.popup, str, i, d, d2, d3, f);
    }
}
