/*
 * An RxJava Consumer that casts each accepted value to Throwable and passes it to the
 * OpenListFragment's onAddDetailListError; any other type throws ClassCastException.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

public final class OpenListFragmentAddDetailListErrorConsumer implements Consumer {
    public final OpenListFragment fragment;

    public OpenListFragmentAddDetailListErrorConsumer(final OpenListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object message) throws Exception {
        fragment.onAddDetailListError((Throwable) message);
    }
}
