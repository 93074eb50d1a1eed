/*
 * An RxJava Consumer that casts each accepted value to a Retrofit Response and hands it to the
 * CurationFragment's onAddListResponse; other types fail with ClassCastException.
 */
package com.skt.massivear.fragment.opengallery.more;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class CurationFragmentAddListResponseConsumer implements Consumer {
    public final CurationFragment fragment;

    public CurationFragmentAddListResponseConsumer(final CurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object result) throws Exception {
        fragment.onAddListResponse((Response) result);
    }
}
