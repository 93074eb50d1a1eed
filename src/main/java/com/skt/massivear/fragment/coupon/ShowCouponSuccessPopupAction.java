/*
 * RxJava Action that calls the fragment's onSuccessFocusRestore when run.
 */
package com.skt.massivear.fragment.coupon;

import io.reactivex.functions.Action;

public final /* synthetic */ class ShowCouponSuccessPopupAction implements Action {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ ShowCouponSuccessPopupAction(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void run() throws Exception {
        this.fragment.onSuccessFocusRestore();
    }
}
