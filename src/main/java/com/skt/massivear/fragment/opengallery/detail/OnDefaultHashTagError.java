/*
 * RxJava error Consumer that forwards a failure to onDefaultHashTagError on the UpdateFragment
 * captured at construction.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnDefaultHashTagError implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public OnDefaultHashTagError(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // The cast to Throwable matches the onError signal; a value of any other type would throw
        // ClassCastException.
        fragment.onDefaultHashTagError(((java.lang.Throwable) value));
    }
}
