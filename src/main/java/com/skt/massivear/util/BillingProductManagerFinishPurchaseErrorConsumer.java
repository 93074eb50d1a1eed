/*
 * An RxJava error Consumer that holds one CommonCallback and sends each failure to
 * BillingProductManager.onFinishPurchaseError.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Consumer;

public final class BillingProductManagerFinishPurchaseErrorConsumer implements Consumer {
    public final CommonCallback callback;

    public BillingProductManagerFinishPurchaseErrorConsumer(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        // The raw Consumer receives Object, so a value that is not a Throwable fails here with
        // ClassCastException.
        BillingProductManager.onFinishPurchaseError(callback, (Throwable) throwable);
    }
}
