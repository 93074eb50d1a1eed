/*
 * CommonCallback that, on success, hands the String captured at construction to the owner's
 * _lambda$onSuccess$0$DepthUIController$8, so the value is fixed before the callback fires.
 */
package com.skt.massivear.view;

import com.skt.massivear.util.CommonCallback;

public final class DepthUIController8OnSuccessCallback implements CommonCallback {
    public final DepthUIController$8 owner;
    public final String value;

    public DepthUIController8OnSuccessCallback(DepthUIController$8 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onSuccess() {
        this.owner._lambda$onSuccess$0$DepthUIController$8(this.value);
    }
}
