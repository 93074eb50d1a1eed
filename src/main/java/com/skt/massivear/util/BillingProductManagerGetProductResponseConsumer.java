/*
 * An RxJava Consumer that holds both a BillingProductManager and a GetProductCallback.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class BillingProductManagerGetProductResponseConsumer implements Consumer {
    public final BillingProductManager manager;
    public final BillingProductManager.GetProductCallback callback;

    public BillingProductManagerGetProductResponseConsumer(BillingProductManager manager, BillingProductManager.GetProductCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) throws Exception {
        // Unlike the other billing consumers, this one calls an instance method, so it needs the
        // manager object; the value is cast to retrofit2 Response first.
        manager.onGetProductResponse(callback, (Response) result);
    }
}
