/*
 * RxJava error Consumer that passes a failure to onApiCallError on the UpdateFragment captured at
 * construction.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnApiCallError implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public OnApiCallError(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // RxJava error callbacks deliver a Throwable, so this cast matches what the stream emits.
        fragment.onApiCallError(((java.lang.Throwable) value));
    }
}
