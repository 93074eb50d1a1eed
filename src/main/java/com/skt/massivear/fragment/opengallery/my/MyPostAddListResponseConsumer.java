/*
 * RxJava Consumer that casts each received value to a Retrofit Response and passes it, together
 * with a string fixed at construction, to MyPostFragment's onAddListResponse.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class MyPostAddListResponseConsumer implements Consumer {
    public final MyPostFragment fragment;
    /**
     * Set once in the constructor and passed as the first argument on every call, ahead of the
     * response.
     */
    public final String capturedValue;

    public MyPostAddListResponseConsumer(MyPostFragment fragment, String str) {
        this.fragment = fragment;
        this.capturedValue = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        fragment.onAddListResponse(capturedValue, (Response) obj);
    }
}
