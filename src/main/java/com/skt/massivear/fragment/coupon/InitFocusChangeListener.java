/*
 * Passes every focus change on the attached view to the fragment's onEditFocusChanged, together
 * with the view and its new focus state.
 */
package com.skt.massivear.fragment.coupon;

import android.view.View;

public final /* synthetic */ class InitFocusChangeListener implements View.OnFocusChangeListener {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ InitFocusChangeListener(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is true when the view has just gained focus and false when it has lost it.
        this.fragment.onEditFocusChanged(view, hasFocus);
    }
}
