/*
 * RxJava Action that calls the static UpdateFragment.onApiCallComplete. It captures no fragment,
 * so the stateless INSTANCE is reused rather than a new object being allocated for each
 * subscription.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnApiCallComplete implements io.reactivex.functions.Action {
    public static final com.skt.massivear.fragment.opengallery.detail.OnApiCallComplete INSTANCE = new com.skt.massivear.fragment.opengallery.detail.OnApiCallComplete();

    private OnApiCallComplete() {
    }

    @java.lang.Override
    public void run() throws java.lang.Exception {
        com.skt.massivear.fragment.opengallery.detail.UpdateFragment.onApiCallComplete();
    }
}
