/*
 * RxJava Consumer that casts each received value to Throwable and passes it to the captured
 * MyLikeFragment's onAddDetailListError; a value that is not a Throwable fails the cast.
 */
package com.skt.massivear.fragment.opengallery.my;

import io.reactivex.functions.Consumer;

public final class MyLikeAddDetailListErrorConsumer implements Consumer {
    public final MyLikeFragment fragment;

    public MyLikeAddDetailListErrorConsumer(MyLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        fragment.onAddDetailListError((Throwable) obj);
    }
}
