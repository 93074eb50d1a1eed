/*
 * An RxJava Consumer that casts each accepted value to Throwable and passes it to the
 * CurationFragment's onAddDetailListError; any other type throws ClassCastException.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

public final class CurationFragmentAddDetailListErrorConsumer implements Consumer {
    public final CurationFragment fragment;

    public CurationFragmentAddDetailListErrorConsumer(final CurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object message) throws Exception {
        fragment.onAddDetailListError((Throwable) message);
    }
}
