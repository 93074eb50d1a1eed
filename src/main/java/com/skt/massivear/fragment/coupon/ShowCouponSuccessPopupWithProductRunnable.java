/*
 * Runnable bound to one fragment and one CouponResponse.ProductInfo; when run it passes that
 * product info to the fragment's onSuccessMenuReady.
 */
package com.skt.massivear.fragment.coupon;

import com.skt.massivear.api.model.receive.CouponResponse;

public final /* synthetic */ class ShowCouponSuccessPopupWithProductRunnable implements Runnable {
    public final /* synthetic */ CouponRegisterFragment fragment;
    /**
     * Captured when the runnable is created, so a delayed run still uses that same product info
     * rather than any later one.
     */
    public final /* synthetic */ CouponResponse.ProductInfo productInfo;

    public /* synthetic */ ShowCouponSuccessPopupWithProductRunnable(CouponRegisterFragment couponRegisterFragment, CouponResponse.ProductInfo productInfo) {
        this.fragment = couponRegisterFragment;
        this.productInfo = productInfo;
    }

    @Override
    public final void run() {
        this.fragment.onSuccessMenuReady(this.productInfo);
    }
}
