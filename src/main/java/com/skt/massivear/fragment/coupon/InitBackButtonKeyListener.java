/*
 * Adapts a View.OnKeyListener to CouponRegisterFragment: each key event on the view it is attached
 * to is passed unchanged to the fragment's onBackKey.
 */
package com.skt.massivear.fragment.coupon;

import android.view.KeyEvent;
import android.view.View;

public final /* synthetic */ class InitBackButtonKeyListener implements View.OnKeyListener {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ InitBackButtonKeyListener(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Whatever onBackKey returns is the listener's answer: true marks the event consumed, so
        // the view does no further handling of it.
        return this.fragment.onBackKey(view, keyCode, keyEvent);
    }
}
