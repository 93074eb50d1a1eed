/*
 * Click listener bound to one fragment and one CouponResponse.ProductInfo; on each click it passes
 * that product info and the clicked view to onSuccessCaptureClick.
 */
package com.skt.massivear.fragment.coupon;

import android.view.View;

import com.skt.massivear.api.model.receive.CouponResponse;

public final /* synthetic */ class ShowCouponSuccessPopupClickListener implements View.OnClickListener {
    public final /* synthetic */ CouponRegisterFragment fragment;
    /**
     * Fixed at construction, so every click reports the product this listener was created with,
     * even if the fragment later shows another.
     */
    public final /* synthetic */ CouponResponse.ProductInfo productInfo;

    public /* synthetic */ ShowCouponSuccessPopupClickListener(CouponRegisterFragment couponRegisterFragment, CouponResponse.ProductInfo productInfo) {
        this.fragment = couponRegisterFragment;
        this.productInfo = productInfo;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSuccessCaptureClick(this.productInfo, view);
    }
}
