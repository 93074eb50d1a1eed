/*
 * A shared, stateless RxJava Action. Each run calls the static
 * BillingProductManager.onGetProductComplete with no arguments, so one instance serves every
 * request.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class BillingProductManagerGetProductAction implements Action {
    public static final BillingProductManagerGetProductAction INSTANCE = new BillingProductManagerGetProductAction();
    private BillingProductManagerGetProductAction() {}

    @Override
    public final void run() throws Exception {
        BillingProductManager.onGetProductComplete();
    }
}
