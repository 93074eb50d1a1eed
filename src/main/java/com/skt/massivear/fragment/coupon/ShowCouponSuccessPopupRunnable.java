/*
 * Runnable that calls the fragment's onSuccessEditUpEnd when run; it keeps only the fragment
 * reference.
 */
package com.skt.massivear.fragment.coupon;

public final /* synthetic */ class ShowCouponSuccessPopupRunnable implements Runnable {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ ShowCouponSuccessPopupRunnable(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void run() {
        this.fragment.onSuccessEditUpEnd();
    }
}
