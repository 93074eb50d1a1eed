/*
 * RxJava error Consumer that casts the emitted value to Throwable and passes it to
 * onLikeApiCallError on the captured DetailFragment.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnLikeApiCallError implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public OnLikeApiCallError(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        fragment.onLikeApiCallError(((java.lang.Throwable) value));
    }
}
