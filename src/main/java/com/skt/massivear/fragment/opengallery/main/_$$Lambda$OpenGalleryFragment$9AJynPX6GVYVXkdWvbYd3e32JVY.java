package com.skt.massivear.fragment.opengallery.main;

import com.skt.massivear.util.CommonCallback;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for mainLayoutApiCall. The CommonCallback given when the handler is built is
 * kept in f$1 and passed to the fragment along with the cast Response.
 */
public final class _$$Lambda$OpenGalleryFragment$9AJynPX6GVYVXkdWvbYd3e32JVY implements Consumer {
    public final OpenGalleryFragment f$0;
    public final CommonCallback f$1;

    public _$$Lambda$OpenGalleryFragment$9AJynPX6GVYVXkdWvbYd3e32JVY(OpenGalleryFragment openGalleryFragment, CommonCallback commonCallback) {
        this.f$0 = openGalleryFragment;
        this.f$1 = commonCallback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$mainLayoutApiCall$7$OpenGalleryFragment(this.f$1, (Response) obj);
    }
}
