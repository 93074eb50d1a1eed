package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for openListCall. A non-Response emission fails with ClassCastException before
 * it reaches the fragment.
 */
public final class _$$Lambda$OpenGalleryFragment$hVt_PtJXFgc3TJGAETYaVdALILA implements Consumer {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$hVt_PtJXFgc3TJGAETYaVdALILA(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$openListCall$13$OpenGalleryFragment((Response) obj);
    }
}
