/*
 * RxJava Consumer that casts each received value to a Retrofit Response and hands it to the
 * captured MyLikeFragment's onAddDetailListResponse, keeping the handling logic inside the
 * fragment.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class MyLikeAddDetailListResponseConsumer implements Consumer {
    public final MyLikeFragment fragment;

    public MyLikeAddDetailListResponseConsumer(MyLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        fragment.onAddDetailListResponse((Response) obj);
    }
}
