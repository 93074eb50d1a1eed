/*
 * Routes clicks on the attached view into BillingPopup.onButtonClickC, passing the clicked view
 * through unchanged.
 */
package com.skt.massivear.popup;

import android.view.View;

public final class BillingPopupSecondButtonListener implements View.OnClickListener {
    private final BillingPopup billingPopup;

    public BillingPopupSecondButtonListener(BillingPopup billingPopup) {
        this.billingPopup = billingPopup;
    }

    @Override
    public final void onClick(View view) {
        billingPopup.onButtonClickC(view);
    }
}
