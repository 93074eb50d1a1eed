/*
 * Routes a view's key events to the purchase box fragment's back-button handler and returns that
 * handler's boolean; true tells Android the event was consumed and stops further dispatch.
 */
package com.skt.massivear.fragment.purchase;

import android.view.KeyEvent;
import android.view.View;

public final class PurchaseBoxBackKeyListener implements View.OnKeyListener {
    public final PurchaseBoxFragment fragment;

    public PurchaseBoxBackKeyListener(PurchaseBoxFragment purchaseBoxFragment) {
        this.fragment = purchaseBoxFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.fragment._lambda$initBackButtonEvent$3$PurchaseBoxFragment(view, i, keyEvent);
    }
}
