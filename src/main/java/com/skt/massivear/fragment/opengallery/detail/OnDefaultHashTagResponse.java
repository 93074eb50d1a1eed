/*
 * RxJava Consumer that casts each emitted value to a Retrofit Response and passes it to
 * UpdateFragment.onDefaultHashTagResponse.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnDefaultHashTagResponse
        implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public OnDefaultHashTagResponse(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // The raw Response type fixes no body type here, so the fragment method decides how to
        // read the body.
        fragment.onDefaultHashTagResponse(((retrofit2.Response) value));
    }
}
