/*
 * RxJava Consumer that casts each received value to a Retrofit Response and hands it to the
 * captured MyPostFragment's onAddDetailListResponse, keeping the handling logic inside the
 * fragment.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class MyPostAddDetailListResponseConsumer implements Consumer {
    public final MyPostFragment fragment;

    public MyPostAddDetailListResponseConsumer(MyPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        fragment.onAddDetailListResponse((Response) obj);
    }
}
