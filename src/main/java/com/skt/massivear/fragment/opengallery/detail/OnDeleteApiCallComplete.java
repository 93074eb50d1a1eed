/*
 * Stateless RxJava Action that calls the static DetailFragment.onDeleteApiCallComplete. Because it
 * captures nothing, the single INSTANCE is shared across subscriptions.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnDeleteApiCallComplete
        implements io.reactivex.functions.Action {
    public static final com.skt.massivear.fragment.opengallery.detail.OnDeleteApiCallComplete INSTANCE = new com.skt.massivear.fragment.opengallery.detail.OnDeleteApiCallComplete();

    private OnDeleteApiCallComplete() {
    }

    @java.lang.Override
    public void run() throws java.lang.Exception {
        com.skt.massivear.fragment.opengallery.detail.DetailFragment.onDeleteApiCallComplete();
    }
}
