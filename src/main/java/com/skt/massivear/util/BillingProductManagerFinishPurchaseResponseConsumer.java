/*
 * An RxJava Consumer that holds one CommonCallback and receives the finish-purchase result.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class BillingProductManagerFinishPurchaseResponseConsumer implements Consumer {
    public final CommonCallback callback;

    public BillingProductManagerFinishPurchaseResponseConsumer(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) throws Exception {
        // Each value is cast to retrofit2 Response and passed with the callback to the static
        // onFinishPurchaseResponse; other types throw ClassCastException.
        BillingProductManager.onFinishPurchaseResponse(callback, (Response) result);
    }
}
