/*
 * RxJava error Consumer that forwards a failed delete call to onDeleteApiCallError on the captured
 * DetailFragment.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnDeleteApiCallError implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public OnDeleteApiCallError(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // A non-Throwable value would throw ClassCastException here rather than reach the
        // fragment.
        fragment.onDeleteApiCallError(((java.lang.Throwable) value));
    }
}
