/*
 * RxJava Action that calls the fragment's onErrorCancel when run.
 */
package com.skt.massivear.fragment.coupon;

import io.reactivex.functions.Action;

public final /* synthetic */ class ShowCouponErrorPopupAction implements Action {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ ShowCouponErrorPopupAction(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void run() throws Exception {
        this.fragment.onErrorCancel();
    }
}
