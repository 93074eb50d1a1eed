/*
 * Relays RxJava errors from the detail-list request to the fragment given at construction, which
 * stays strongly referenced as long as this consumer is.
 */
package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for openListDetailCall. The Throwable is passed to fragment.
 */
public final class OpenGalleryFragmentOpenListDetailErrorConsumer implements Consumer {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentOpenListDetailErrorConsumer(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Any argument that is not a Throwable throws ClassCastException here, before the fragment
        // is called.
        this.fragment.onOpenListDetailError((Throwable) obj);
    }
}
