/*
 * Routes clicks on the attached view into BillingPopup.onButtonClickA, passing the clicked view
 * through unchanged.
 */
package com.skt.massivear.popup;

import android.view.View;

public final class BillingPopupFirstButtonListener implements View.OnClickListener {
    private final BillingPopup billingPopup;

    public BillingPopupFirstButtonListener(BillingPopup billingPopup) {
        this.billingPopup = billingPopup;
    }

    @Override
    public final void onClick(View view) {
        billingPopup.onButtonClickA(view);
    }
}
