/*
 * An RxJava completion Action with one shared instance and no fields. Running it only calls the
 * static BillingProductManager.onFinishPurchaseComplete, with no arguments.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class BillingProductManagerFinishPurchaseAction implements Action {
    public static final BillingProductManagerFinishPurchaseAction INSTANCE = new BillingProductManagerFinishPurchaseAction();
    private BillingProductManagerFinishPurchaseAction() {}

    @Override
    public final void run() throws Exception {
        BillingProductManager.onFinishPurchaseComplete();
    }
}
