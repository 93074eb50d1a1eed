package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for curationDetailCall. The String in curationId is fixed when the handler is built and
 * is passed ahead of the response.
 */
public final class OpenGalleryFragmentCurationDetailResponseConsumer implements Consumer {
    public final OpenGalleryFragment fragment;
    public final String curationId;

    public OpenGalleryFragmentCurationDetailResponseConsumer(OpenGalleryFragment openGalleryFragment, String str) {
        this.fragment = openGalleryFragment;
        this.curationId = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onCurationDetailResponse(this.curationId, (Response) obj);
    }
}
