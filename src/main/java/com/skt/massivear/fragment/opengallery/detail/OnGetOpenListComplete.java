/*
 * Stateless RxJava Action that calls the static DetailFragment.onGetOpenListComplete. Since it
 * captures nothing, the single INSTANCE is reused for every subscription.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnGetOpenListComplete implements io.reactivex.functions.Action {
    public static final com.skt.massivear.fragment.opengallery.detail.OnGetOpenListComplete INSTANCE = new com.skt.massivear.fragment.opengallery.detail.OnGetOpenListComplete();

    private OnGetOpenListComplete() {
    }

    @java.lang.Override
    public void run() throws java.lang.Exception {
        com.skt.massivear.fragment.opengallery.detail.DetailFragment.onGetOpenListComplete();
    }
}
