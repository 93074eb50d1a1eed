/*
 * An RxJava error Consumer that holds a BillingProductManager.GetProductCallback. Each received
 * object is cast to Throwable and passed with that callback to the static onGetProductError.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

public final class BillingProductManagerGetProductErrorConsumer implements Consumer {
    public final BillingProductManager.GetProductCallback callback;

    public BillingProductManagerGetProductErrorConsumer(BillingProductManager.GetProductCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        BillingProductManager.onGetProductError(callback, (Throwable) throwable);
    }
}
