package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for curationBannerDetailCall. The String in curationId is fixed when the handler is
 * built and is passed ahead of the response.
 */
public final class OpenGalleryFragmentCurationBannerDetailResponseConsumer implements Consumer {
    public final OpenGalleryFragment fragment;
    public final String curationId;

    public OpenGalleryFragmentCurationBannerDetailResponseConsumer(OpenGalleryFragment openGalleryFragment, String str) {
        this.fragment = openGalleryFragment;
        this.curationId = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onCurationBannerDetailResponse(this.curationId, (Response) obj);
    }
}
