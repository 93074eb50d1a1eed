/*
 * Billing library consume callback that hands the receipt captured at construction back to
 * BillingPopup.onConsumeDone when consumption completes.
 */
package com.skt.massivear.popup;

import com.dalnevio.billing.library.callback.ConsumeCallback;
import com.dalnevio.billing.library.data.Receipt;

public final class BillingPopupConsumeCallback implements ConsumeCallback {
    private final BillingPopup billingPopup;
    /**
     * Fixed per instance, so each consume request needs its own callback to report the right
     * receipt.
     */
    private final Receipt receipt;

    public BillingPopupConsumeCallback(BillingPopup billingPopup, Receipt receipt) {
        this.billingPopup = billingPopup;
        this.receipt = receipt;
    }

    @Override
    public final void onConsume() {
        billingPopup.onConsumeDone(receipt);
    }
}
