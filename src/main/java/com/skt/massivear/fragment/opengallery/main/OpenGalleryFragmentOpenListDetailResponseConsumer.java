package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for openListDetailCall. A non-Response emission fails with ClassCastException
 * before it reaches the fragment.
 */
public final class OpenGalleryFragmentOpenListDetailResponseConsumer implements Consumer {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentOpenListDetailResponseConsumer(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onOpenListDetailResponse((Response) obj);
    }
}
