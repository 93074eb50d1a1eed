package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for openListCall. A non-Response emission fails with ClassCastException before
 * it reaches the fragment.
 */
public final class OpenGalleryFragmentOpenListResponseConsumer implements Consumer {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentOpenListResponseConsumer(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onOpenListResponse((Response) obj);
    }
}
