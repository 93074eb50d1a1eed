/*
 * Predicate that tests a CouponResponse.PreviewList item with CouponRegisterFragment's static
 * isImagePreviewUrl, through a single shared INSTANCE.
 */
package com.skt.massivear.fragment.coupon;

import com.skt.massivear.api.model.receive.CouponResponse;

import java.util.function.Predicate;

public final /* synthetic */ class SuccessPopupPreviewListPredicate2 implements Predicate {
    public static final /* synthetic */ SuccessPopupPreviewListPredicate2 INSTANCE = new SuccessPopupPreviewListPredicate2();

    private /* synthetic */ SuccessPopupPreviewListPredicate2() {
    }

    @Override
    public final boolean test(Object obj) {
        // The cast accepts only PreviewList or null; any other argument throws ClassCastException
        // before isImagePreviewUrl is called.
        return CouponRegisterFragment.isImagePreviewUrl((CouponResponse.PreviewList) obj);
    }
}
