/*
 * An RxJava error Consumer that holds one CommonCallback. Each received object is cast to
 * Throwable and handed, with the callback, to the static
 * BillingProductManager.onReverifyPurchaseError.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

public final class BillingProductManagerReverifyPurchaseErrorConsumer implements Consumer {
    public final CommonCallback callback;

    public BillingProductManagerReverifyPurchaseErrorConsumer(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        BillingProductManager.onReverifyPurchaseError(callback, (Throwable) throwable);
    }
}
