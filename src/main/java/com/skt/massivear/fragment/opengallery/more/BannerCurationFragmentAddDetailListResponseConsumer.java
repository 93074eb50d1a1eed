/*
 * An RxJava Consumer that casts each accepted value to a Retrofit Response and hands it to the
 * BannerCurationFragment's onAddDetailListResponse; a value of any other type fails with
 * ClassCastException.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class BannerCurationFragmentAddDetailListResponseConsumer implements Consumer {
    public final BannerCurationFragment fragment;

    public BannerCurationFragmentAddDetailListResponseConsumer(final BannerCurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object result) throws Exception {
        fragment.onAddDetailListResponse((Response) result);
    }
}
