/*
 * An RxJava Consumer that casts each accepted value to Throwable and forwards it to the
 * OpenListFragment's onAddListError, throwing ClassCastException for other types.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

public final class OpenListFragmentAddListErrorConsumer implements Consumer {
    public final OpenListFragment fragment;

    public OpenListFragmentAddListErrorConsumer(final OpenListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object error) throws Exception {
        fragment.onAddListError((Throwable) error);
    }
}
