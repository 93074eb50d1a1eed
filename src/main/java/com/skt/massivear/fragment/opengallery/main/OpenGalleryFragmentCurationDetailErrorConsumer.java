/*
 * RxJava error callback for the curation detail request. It keeps a strong reference to the
 * fragment for as long as the subscription holds this consumer.
 */
package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for curationDetailCall. The Throwable is passed to fragment.
 */
public final class OpenGalleryFragmentCurationDetailErrorConsumer implements Consumer {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentCurationDetailErrorConsumer(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // RxJava's onError only ever delivers Throwables, so the cast holds here.
        this.fragment.onCurationDetailError((Throwable) obj);
    }
}
