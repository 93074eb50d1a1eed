package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for openListDetailCall. A non-Response emission fails with ClassCastException
 * before it reaches the fragment.
 */
public final class _$$Lambda$OpenGalleryFragment$3ZuvUjXsfSL7ezejWeda5LLdWdE implements Consumer {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$3ZuvUjXsfSL7ezejWeda5LLdWdE(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$openListDetailCall$16$OpenGalleryFragment((Response) obj);
    }
}
