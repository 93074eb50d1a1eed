/*
 * Click listener that passes the clicked view to the fragment's onErrorOkClick, holding nothing
 * beyond the fragment reference.
 */
package com.skt.massivear.fragment.coupon;

import android.view.View;

public final /* synthetic */ class ShowCouponErrorPopupClickListener implements View.OnClickListener {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ ShowCouponErrorPopupClickListener(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onErrorOkClick(view);
    }
}
