/*
 * Forwards key events from the attached view to BillingPopup.onBackKey, passing the view, key code
 * and event through unchanged.
 */
package com.skt.massivear.popup;

import android.view.KeyEvent;
import android.view.View;

public final class BillingPopupBackKeyListener implements View.OnKeyListener {
    private final BillingPopup billingPopup;

    public BillingPopupBackKeyListener(BillingPopup billingPopup) {
        this.billingPopup = billingPopup;
    }

    /**
     * Returns the popup's answer as is; under View.OnKeyListener, true marks the key event as
     * consumed.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return billingPopup.onBackKey(view, i, keyEvent);
    }
}
