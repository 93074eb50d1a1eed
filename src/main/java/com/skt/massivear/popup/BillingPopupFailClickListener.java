/*
 * Click listener that passes a receipt captured at construction, together with the clicked view,
 * to onFailClick on the given BillingPopup$4 instance.
 */
package com.skt.massivear.popup;

import android.view.View;

import com.dalnevio.billing.library.data.Receipt;

public final class BillingPopupFailClickListener implements View.OnClickListener {
    private final com.skt.massivear.popup.BillingPopup$4 billingPopup4;
    /**
     * Bound once per listener; a different receipt needs a new listener.
     */
    private final Receipt receipt;

    public BillingPopupFailClickListener(com.skt.massivear.popup.BillingPopup$4 billingPopup4, Receipt receipt) {
        this.billingPopup4 = billingPopup4;
        this.receipt = receipt;
    }

    @Override
    public final void onClick(View view) {
        billingPopup4.onFailClick(receipt, view);
    }
}
