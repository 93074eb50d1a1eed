/*
 * RxJava error Consumer that casts the emitted value to Throwable and passes it to
 * onGetHashIdDetailError on the captured DetailFragment.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnGetHashIdDetailError
        implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public OnGetHashIdDetailError(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        fragment.onGetHashIdDetailError(((java.lang.Throwable) value));
    }
}
