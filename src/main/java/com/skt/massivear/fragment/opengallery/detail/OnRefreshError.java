/*
 * RxJava error Consumer that casts the emitted value to Throwable and passes it to onRefreshError
 * on the captured DetailRefreshHelper.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnRefreshError implements io.reactivex.functions.Consumer {
    public final com.skt.massivear.fragment.opengallery.detail.DetailRefreshHelper helper;

    public OnRefreshError(com.skt.massivear.fragment.opengallery.detail.DetailRefreshHelper helper) {
        this.helper = helper;
    }

    @java.lang.Override
    public void accept(java.lang.Object value) throws java.lang.Exception {
        helper.onRefreshError(((java.lang.Throwable) value));
    }
}
