/*
 * Routes each click on the view it is attached to into the fragment's onRegisterClick, passing the
 * clicked view along unchanged.
 */
package com.skt.massivear.fragment.coupon;

import android.view.View;

public final /* synthetic */ class InitClickListener implements View.OnClickListener {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ InitClickListener(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onRegisterClick(view);
    }
}
