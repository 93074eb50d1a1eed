/*
 * Runnable that calls the fragment's onEditUpEnd when run; the caller that posts or runs it
 * decides when that happens.
 */
package com.skt.massivear.fragment.coupon;

public final /* synthetic */ class InitRunnable implements Runnable {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ InitRunnable(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void run() {
        this.fragment.onEditUpEnd();
    }
}
