package com.skt.massivear.fragment.opengallery.main;

import com.skt.massivear.util.CommonCallback;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for mainLayoutApiCall. The CommonCallback given when the handler is built is
 * kept in callback and passed to the fragment along with the cast Response.
 */
public final class OpenGalleryFragmentMainLayoutResponseConsumer implements Consumer {
    public final OpenGalleryFragment fragment;
    public final CommonCallback callback;

    public OpenGalleryFragmentMainLayoutResponseConsumer(OpenGalleryFragment openGalleryFragment, CommonCallback commonCallback) {
        this.fragment = openGalleryFragment;
        this.callback = commonCallback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onMainLayoutResponse(this.callback, (Response) obj);
    }
}
