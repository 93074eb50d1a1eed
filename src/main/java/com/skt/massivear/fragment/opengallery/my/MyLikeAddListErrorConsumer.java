/*
 * RxJava Consumer that casts each received value to Throwable and forwards it to the captured
 * MyLikeFragment's onAddListError; any other type fails the cast.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Consumer;

public final class MyLikeAddListErrorConsumer implements Consumer {
    public final MyLikeFragment fragment;

    public MyLikeAddListErrorConsumer(MyLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        fragment.onAddListError((Throwable) obj);
    }
}
