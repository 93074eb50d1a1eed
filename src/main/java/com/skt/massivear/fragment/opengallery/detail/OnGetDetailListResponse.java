/*
 * RxJava Consumer that casts each emitted value to a Retrofit Response and hands it to
 * onGetDetailListResponse on the captured DetailFragment.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnGetDetailListResponse
        implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public OnGetDetailListResponse(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        fragment.onGetDetailListResponse(((retrofit2.Response) value));
    }
}
