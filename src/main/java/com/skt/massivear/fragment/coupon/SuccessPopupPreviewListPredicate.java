/*
 * Predicate that tests a CouponResponse.PreviewList item with CouponRegisterFragment's static
 * isImagePreview; one shared INSTANCE serves every caller.
 */
package com.skt.massivear.fragment.coupon;

import com.skt.massivear.api.model.receive.CouponResponse;

import java.util.function.Predicate;

public final /* synthetic */ class SuccessPopupPreviewListPredicate implements Predicate {
    public static final /* synthetic */ SuccessPopupPreviewListPredicate INSTANCE = new SuccessPopupPreviewListPredicate();

    private /* synthetic */ SuccessPopupPreviewListPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        // The raw Predicate takes Object, so any non-PreviewList argument throws
        // ClassCastException here; null casts without error.
        return CouponRegisterFragment.isImagePreview((CouponResponse.PreviewList) obj);
    }
}
