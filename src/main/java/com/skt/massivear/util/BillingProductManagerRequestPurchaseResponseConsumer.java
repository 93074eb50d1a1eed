/*
 * An RxJava Consumer that holds a BillingProductManager.GetPurchaseCallback. Each received value
 * is cast to retrofit2 Response and passed with that callback to the static
 * onRequestPurchaseResponse; any other type throws ClassCastException.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class BillingProductManagerRequestPurchaseResponseConsumer implements Consumer {
    public final BillingProductManager.GetPurchaseCallback callback;

    public BillingProductManagerRequestPurchaseResponseConsumer(BillingProductManager.GetPurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) throws Exception {
        BillingProductManager.onRequestPurchaseResponse(callback, (Response) result);
    }
}
