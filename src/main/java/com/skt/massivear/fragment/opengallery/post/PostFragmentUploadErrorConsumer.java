package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

/**
 * Raw Consumer used as an error handler. accept casts its argument to Throwable, so any other type
 * throws ClassCastException.
 */
public final /* synthetic */ class PostFragmentUploadErrorConsumer implements Consumer {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentUploadErrorConsumer(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onUploadError((Throwable) obj);
    }
}
