/*
 * Wraps a PostFragment as an RxJava Consumer that hands each emitted item, cast to a Retrofit
 * Response, to the fragment's onHashTagListResponse.
 */
package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final /* synthetic */ class PostFragmentHashTagListResponseConsumer implements Consumer {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentHashTagListResponseConsumer(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // An item that is not a Response fails this cast and throws from accept.
        this.fragment.onHashTagListResponse((Response) obj);
    }
}
