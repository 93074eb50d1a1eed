/*
 * An RxJava Consumer that casts each accepted value to Throwable and forwards it to the
 * CurationFragment's onAddListError, throwing ClassCastException for other types.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

public final class CurationFragmentAddListErrorConsumer implements Consumer {
    public final CurationFragment fragment;

    public CurationFragmentAddListErrorConsumer(final CurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object message) throws Exception {
        fragment.onAddListError((Throwable) message);
    }
}
