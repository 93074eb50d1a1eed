/*
 * An RxJava Consumer that keeps the hash given at construction and passes it, with each value cast
 * to a Retrofit Response, to the OpenHashFragment's onAddListResponse, so each response is paired
 * with the hash its consumer was built with.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class OpenHashFragmentAddListResponseConsumer implements Consumer {
    public final OpenHashFragment fragment;
    public final String hash;

    public OpenHashFragmentAddListResponseConsumer(final OpenHashFragment fragment, final String hash) {
        this.fragment = fragment;
        this.hash = hash;
    }

    @Override
    public final void accept(final Object result) throws Exception {
        fragment.onAddListResponse(hash, (Response) result);
    }
}
