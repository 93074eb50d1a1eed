/*
 * Bridges a CommonCallback to the purchase box fragment: on success it calls the fragment's
 * all-download handler with the frame adapter and popup given at construction. It holds all three
 * references until the callback itself is dropped.
 */
package com.skt.massivear.fragment.purchase;

import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;

public final class PurchaseBoxAllDownloadCallback implements CommonCallback {
    public final PurchaseBoxFragment fragment;
    public final PurchaseBoxFrameAdapter frameAdapter;
    public final PopupFragment popup;

    public PurchaseBoxAllDownloadCallback(PurchaseBoxFragment purchaseBoxFragment, PurchaseBoxFrameAdapter purchaseBoxFrameAdapter, PopupFragment popupFragment) {
        this.fragment = purchaseBoxFragment;
        this.frameAdapter = purchaseBoxFrameAdapter;
        this.popup = popupFragment;
    }

    @Override // com.skt.massivear.util.CommonCallback
    public final void onSuccess() {
        this.fragment._lambda$traNodeAllDownload$2$PurchaseBoxFragment(this.frameAdapter, this.popup);
    }
}
