/*
 * Holds one view and, once notch-screen detection reports its result, hands that view and the
 * result to CouponRegisterFragment's static applyNotchMargin.
 */
package com.skt.massivear.fragment.coupon;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

public final /* synthetic */ class InitNotchCallback implements INotchScreen.NotchScreenCallback {
    /**
     * Only the view is kept; no fragment instance is referenced here.
     */
    public final /* synthetic */ View view;

    public /* synthetic */ InitNotchCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        CouponRegisterFragment.applyNotchMargin(this.view, notchScreenInfo);
    }
}
