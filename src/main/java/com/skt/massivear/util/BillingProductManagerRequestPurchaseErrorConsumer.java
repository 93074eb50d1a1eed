/*
 * An RxJava error Consumer that holds a BillingProductManager.GetPurchaseCallback. Each object it
 * receives is cast to Throwable, so other types throw ClassCastException, and then passed with the
 * callback to onRequestPurchaseError.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

public final class BillingProductManagerRequestPurchaseErrorConsumer implements Consumer {
    public final BillingProductManager.GetPurchaseCallback callback;

    public BillingProductManagerRequestPurchaseErrorConsumer(BillingProductManager.GetPurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        BillingProductManager.onRequestPurchaseError(callback, (Throwable) throwable);
    }
}
