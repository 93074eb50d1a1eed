/*
 * An RxJava Consumer that holds one CommonCallback for the verify result. Each value is cast to
 * retrofit2 Response, and any other type throws ClassCastException, then sent with the callback to
 * the static onVerifyPurchaseResponse.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class BillingProductManagerVerifyPurchaseResponseConsumer implements Consumer {
    public final CommonCallback callback;

    public BillingProductManagerVerifyPurchaseResponseConsumer(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object result) throws Exception {
        BillingProductManager.onVerifyPurchaseResponse(callback, (Response) result);
    }
}
