/*
 * Forwards each back press reported by a MaxLineExistEditView to the fragment's
 * onShowKeyboardEditUpStart, keeping only the fragment reference.
 */
package com.skt.massivear.fragment.coupon;

import com.skt.massivear.view.custom.MaxLineExistEditView;

public final /* synthetic */ class SetShowKeyboardBackPressListener implements MaxLineExistEditView.OnBackPressListener {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ SetShowKeyboardBackPressListener(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void onBackPress() {
        // Only the fact of the back press reaches the fragment; no arguments are passed.
        this.fragment.onShowKeyboardEditUpStart();
    }
}
