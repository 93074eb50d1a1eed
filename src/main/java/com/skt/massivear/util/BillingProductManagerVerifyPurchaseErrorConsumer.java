/*
 * An RxJava error Consumer that holds one CommonCallback. Each received object is cast to
 * Throwable and passed, with that callback, to the static
 * BillingProductManager.onVerifyPurchaseError.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

public final class BillingProductManagerVerifyPurchaseErrorConsumer implements Consumer {
    public final CommonCallback callback;

    public BillingProductManagerVerifyPurchaseErrorConsumer(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        BillingProductManager.onVerifyPurchaseError(callback, (Throwable) throwable);
    }
}
