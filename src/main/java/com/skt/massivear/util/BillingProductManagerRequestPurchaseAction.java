/*
 * A shared RxJava Action with no fields. Each run calls the static
 * BillingProductManager.onRequestPurchaseComplete without arguments, so the same instance can be
 * reused for every purchase request.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class BillingProductManagerRequestPurchaseAction implements Action {
    public static final BillingProductManagerRequestPurchaseAction INSTANCE = new BillingProductManagerRequestPurchaseAction();
    private BillingProductManagerRequestPurchaseAction() {}

    @Override
    public final void run() throws Exception {
        BillingProductManager.onRequestPurchaseComplete();
    }
}
