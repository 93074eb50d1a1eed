package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

/**
 * Error Consumer for defaultHashTag. accept casts to Throwable, so a non-Throwable argument throws
 * ClassCastException before the fragment sees it.
 */
public final /* synthetic */ class PostFragmentHashTagListErrorConsumer implements Consumer {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentHashTagListErrorConsumer(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.fragment.onHashTagListError((Throwable) obj);
    }
}
