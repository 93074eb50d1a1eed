/*
 * Receives the notch library's screen result and forwards it, with the view captured at
 * construction, to a static method of the purchase box fragment, so no fragment instance is held.
 */
package com.skt.massivear.fragment.purchase;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

public final class PurchaseBoxNotchCallback implements INotchScreen.NotchScreenCallback {
    public final View view;

    public PurchaseBoxNotchCallback(View view) {
        this.view = view;
    }

    @Override // com.smarx.notchlib.INotchScreen.NotchScreenCallback
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        PurchaseBoxFragment._lambda$initNotch$4(this.view, notchScreenInfo);
    }
}
