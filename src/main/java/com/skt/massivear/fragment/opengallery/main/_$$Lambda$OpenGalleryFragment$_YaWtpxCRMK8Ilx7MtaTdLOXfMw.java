package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for curationListCall. The String in f$1 is fixed when the handler is built and
 * is passed ahead of the response.
 */
public final class _$$Lambda$OpenGalleryFragment$_YaWtpxCRMK8Ilx7MtaTdLOXfMw implements Consumer {
    public final OpenGalleryFragment f$0;
    public final String f$1;

    public _$$Lambda$OpenGalleryFragment$_YaWtpxCRMK8Ilx7MtaTdLOXfMw(OpenGalleryFragment openGalleryFragment, String str) {
        this.f$0 = openGalleryFragment;
        this.f$1 = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$curationListCall$18$OpenGalleryFragment(this.f$1, (Response) obj);
    }
}
