/*
 * Forwards each back press that a MaxLineExistEditView reports to the fragment's onEditUpStart;
 * the held fragment is its only state.
 */
package com.skt.massivear.fragment.coupon;

import com.skt.massivear.view.custom.MaxLineExistEditView;

public final /* synthetic */ class InitBackPressListener implements MaxLineExistEditView.OnBackPressListener {
    public final /* synthetic */ CouponRegisterFragment fragment;

    public /* synthetic */ InitBackPressListener(CouponRegisterFragment couponRegisterFragment) {
        this.fragment = couponRegisterFragment;
    }

    @Override
    public final void onBackPress() {
        // No view or event reaches the fragment, only the fact that back was pressed.
        this.fragment.onEditUpStart();
    }
}
