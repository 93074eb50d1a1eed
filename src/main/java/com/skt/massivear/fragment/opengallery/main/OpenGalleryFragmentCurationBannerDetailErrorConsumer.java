/*
 * RxJava error callback for the curation banner detail request. It holds the fragment by a strong
 * reference for as long as the subscription keeps this consumer.
 */
package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for curationBannerDetailCall. The Throwable is passed to fragment.
 */
public final class OpenGalleryFragmentCurationBannerDetailErrorConsumer implements Consumer {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentCurationBannerDetailErrorConsumer(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // RxJava's onError only ever delivers Throwables, so the cast holds here.
        this.fragment.onCurationBannerDetailError((Throwable) obj);
    }
}
