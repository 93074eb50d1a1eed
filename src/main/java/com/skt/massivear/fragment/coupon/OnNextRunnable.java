/*
 * Stateless Runnable whose run calls the static _lambda$onNext$0 on CouponRegisterFragment$4.
 */
package com.skt.massivear.fragment.coupon;

public final /* synthetic */ class OnNextRunnable implements Runnable {
    /**
     * Holding no state, one shared INSTANCE serves every caller.
     */
    public static final /* synthetic */ OnNextRunnable INSTANCE = new OnNextRunnable();

    private /* synthetic */ OnNextRunnable() {
    }

    @Override
    public final void run() {
        CouponRegisterFragment$4._lambda$onNext$0();
    }
}
