package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for curationDetailCall. The String in f$1 is fixed when the handler is built and
 * is passed ahead of the response.
 */
public final class _$$Lambda$OpenGalleryFragment$OHgaD_VxdsUBbmBS6t2axgzrSQc implements Consumer {
    public final OpenGalleryFragment f$0;
    public final String f$1;

    public _$$Lambda$OpenGalleryFragment$OHgaD_VxdsUBbmBS6t2axgzrSQc(OpenGalleryFragment openGalleryFragment, String str) {
        this.f$0 = openGalleryFragment;
        this.f$1 = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$curationDetailCall$10$OpenGalleryFragment(this.f$1, (Response) obj);
    }
}
