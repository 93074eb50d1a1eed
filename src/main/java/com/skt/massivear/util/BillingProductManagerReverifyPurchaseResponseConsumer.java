/*
 * An RxJava Consumer that holds one CommonCallback for the reverify result. Each value is cast to
 * retrofit2 Response and passed with the callback to the static onReverifyPurchaseResponse;
 * non-Response values throw ClassCastException.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class BillingProductManagerReverifyPurchaseResponseConsumer implements Consumer {
    public final CommonCallback callback;

    public BillingProductManagerReverifyPurchaseResponseConsumer(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) throws Exception {
        BillingProductManager.onReverifyPurchaseResponse(callback, (Response) result);
    }
}
