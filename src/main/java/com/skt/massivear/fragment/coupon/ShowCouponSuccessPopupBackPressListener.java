/*
 * Forwards each back press reported by a MaxLineExistEditView to the fragment's
 * onSuccessEditUpStart, with the fragment as its only state.
 */
package com.skt.massivear.fragment.coupon;

import com.skt.massivear.view.custom.MaxLineExistEditView;

public final /* synthetic */ class ShowCouponSuccessPopupBackPressListener implements MaxLineExistEditView.OnBackPressListener {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ ShowCouponSuccessPopupBackPressListener(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void onBackPress() {
        // No arguments are passed, only the fact that back was pressed.
        this.fragment.onSuccessEditUpStart();
    }
}
