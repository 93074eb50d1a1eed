/*
 * RxJava error callback for the curation list request. It keeps a strong reference to the fragment
 * for as long as the subscription holds this consumer.
 */
package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for curationListCall. The Throwable is passed to fragment.
 */
public final class OpenGalleryFragmentCurationListErrorConsumer implements Consumer {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentCurationListErrorConsumer(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // RxJava's onError only ever delivers Throwables, so the cast holds here.
        this.fragment.onCurationListError((Throwable) obj);
    }
}
