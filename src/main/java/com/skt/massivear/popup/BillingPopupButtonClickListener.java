/*
 * Routes clicks on the attached view into BillingPopup.onButtonClickB, so a single popup instance
 * handles that button.
 */
package com.skt.massivear.popup;

import android.view.View;

public final class BillingPopupButtonClickListener implements View.OnClickListener {
    private final BillingPopup billingPopup;

    public BillingPopupButtonClickListener(BillingPopup billingPopup) {
        this.billingPopup = billingPopup;
    }

    @Override
    public final void onClick(View view) {
        billingPopup.onButtonClickB(view);
    }
}
