/*
 * A single shared RxJava Action with no state. Each run invokes the static
 * BillingProductManager.onReverifyPurchaseComplete with no arguments, so one instance serves every
 * call.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class BillingProductManagerReverifyPurchaseAction implements Action {
    public static final BillingProductManagerReverifyPurchaseAction INSTANCE = new BillingProductManagerReverifyPurchaseAction();
    private BillingProductManagerReverifyPurchaseAction() {}

    @Override
    public final void run() throws Exception {
        BillingProductManager.onReverifyPurchaseComplete();
    }
}
