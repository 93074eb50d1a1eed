/*
 * RxJava Consumer that hands each Retrofit Response to UpdateFragment.onApiCallResponse, together
 * with the hashId fixed at construction.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnApiCallResponse implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public final java.lang.String hashId;

    public OnApiCallResponse(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment, java.lang.String hashId) {
        this.fragment = fragment;
        this.hashId = hashId;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // hashId is captured when this consumer is built, not read when the response arrives, so
        // each response stays paired with the id given to its own consumer.
        fragment.onApiCallResponse(hashId, ((retrofit2.Response) value));
    }
}
