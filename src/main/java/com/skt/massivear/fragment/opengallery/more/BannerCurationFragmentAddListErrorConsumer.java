/*
 * An RxJava Consumer that casts each accepted value to Throwable and forwards it to the
 * BannerCurationFragment's onAddListError, throwing ClassCastException for any other type.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

public final class BannerCurationFragmentAddListErrorConsumer implements Consumer {
    public final BannerCurationFragment fragment;

    public BannerCurationFragmentAddListErrorConsumer(final BannerCurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object message) throws Exception {
        fragment.onAddListError((Throwable) message);
    }
}
