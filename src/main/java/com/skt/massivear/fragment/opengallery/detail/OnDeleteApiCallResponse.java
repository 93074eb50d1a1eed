/*
 * RxJava Consumer that passes the Retrofit Response of a delete call to
 * DetailFragment.onDeleteApiCallResponse, along with the hashId fixed at construction.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnDeleteApiCallResponse
        implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public final java.lang.String hashId;

    public OnDeleteApiCallResponse(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment, java.lang.String hashId) {
        this.fragment = fragment;
        this.hashId = hashId;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // The hashId comes from this consumer's final field, so the fragment learns which item the
        // response belongs to without needing any shared state.
        fragment.onDeleteApiCallResponse(hashId, ((retrofit2.Response) value));
    }
}
