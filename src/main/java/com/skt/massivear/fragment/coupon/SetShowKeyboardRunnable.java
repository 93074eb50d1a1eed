/*
 * Runnable that invokes the fragment's onShowKeyboardEditUpEnd each time it is run, with the
 * fragment as its only state.
 */
package com.skt.massivear.fragment.coupon;

public final /* synthetic */ class SetShowKeyboardRunnable implements Runnable {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ SetShowKeyboardRunnable(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void run() {
        this.fragment.onShowKeyboardEditUpEnd();
    }
}
