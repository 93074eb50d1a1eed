/*
 * An RxJava Consumer that keeps the id given at construction and passes it, with each value cast
 * to a Retrofit Response, to the OpenListFragment's onAddListResponse, so each response is paired
 * with the id its consumer was built with.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class OpenListFragmentAddListResponseConsumer implements Consumer {
    public final OpenListFragment fragment;
    public final String id;

    public OpenListFragmentAddListResponseConsumer(final OpenListFragment fragment, final String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public final void accept(final Object response) throws Exception {
        fragment.onAddListResponse(id, (Response) response);
    }
}
