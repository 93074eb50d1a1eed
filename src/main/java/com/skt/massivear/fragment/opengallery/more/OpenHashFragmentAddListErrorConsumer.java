/*
 * An RxJava Consumer that casts each accepted value to Throwable and forwards it to the
 * OpenHashFragment's onAddListError, throwing ClassCastException for other types.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

public final class OpenHashFragmentAddListErrorConsumer implements Consumer {
    public final OpenHashFragment fragment;

    public OpenHashFragmentAddListErrorConsumer(final OpenHashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object message) throws Exception {
        fragment.onAddListError((Throwable) message);
    }
}
