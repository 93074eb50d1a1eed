/*
 * RxJava Consumer that delivers a refresh result to onRefreshSuccess on the captured
 * DetailRefreshHelper.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnRefreshSuccess implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailRefreshHelper helper;

    public OnRefreshSuccess(com.skt.massivear.fragment.opengallery.detail.DetailRefreshHelper helper) {
        this.helper = helper;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        // The value is cast to a raw List, so the element types are not checked here.
        helper.onRefreshSuccess(((java.util.List) value));
    }
}
