/*
 * A shared, stateless RxJava Action. Each run calls the static
 * BillingProductManager.onVerifyPurchaseComplete with no arguments, so one instance can be
 * attached to every verify request.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class BillingProductManagerVerifyPurchaseAction implements Action {
    public static final BillingProductManagerVerifyPurchaseAction INSTANCE = new BillingProductManagerVerifyPurchaseAction();
    private BillingProductManagerVerifyPurchaseAction() {}

    @Override
    public final void run() throws Exception {
        BillingProductManager.onVerifyPurchaseComplete();
    }
}
