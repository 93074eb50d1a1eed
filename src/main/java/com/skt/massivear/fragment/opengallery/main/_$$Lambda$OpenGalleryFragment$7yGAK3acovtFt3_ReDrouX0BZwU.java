package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for curationBannerDetailCall. The String in f$1 is fixed when the handler is
 * built and is passed ahead of the response.
 */
public final class _$$Lambda$OpenGalleryFragment$7yGAK3acovtFt3_ReDrouX0BZwU implements Consumer {
    public final OpenGalleryFragment f$0;
    public final String f$1;

    public _$$Lambda$OpenGalleryFragment$7yGAK3acovtFt3_ReDrouX0BZwU(OpenGalleryFragment openGalleryFragment, String str) {
        this.f$0 = openGalleryFragment;
        this.f$1 = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$curationBannerDetailCall$21$OpenGalleryFragment(this.f$1, (Response) obj);
    }
}
