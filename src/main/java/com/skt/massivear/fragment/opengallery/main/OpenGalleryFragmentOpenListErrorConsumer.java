/*
 * Relays RxJava errors from the open-list request to the fragment given at construction, so
 * holding this consumer keeps that fragment reachable.
 */
package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for openListCall. The Throwable is passed to fragment.
 */
public final class OpenGalleryFragmentOpenListErrorConsumer implements Consumer {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentOpenListErrorConsumer(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // The cast comes first, so any argument that is not a Throwable throws ClassCastException
        // here.
        this.fragment.onOpenListError((Throwable) obj);
    }
}
