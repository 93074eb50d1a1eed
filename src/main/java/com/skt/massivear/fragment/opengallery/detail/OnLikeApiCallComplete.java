/*
 * RxJava Action that calls onLikeApiCallComplete on the DetailFragment captured at construction.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnLikeApiCallComplete
        implements io.reactivex.functions.Action {
    public final com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment;

    public OnLikeApiCallComplete(com.skt.massivear.fragment.opengallery.detail.DetailFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void run() throws java.lang.Exception {
        fragment.onLikeApiCallComplete();
    }
}
