package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Action;

/**
 * RxJava Action bound to one fragment. run forwards to its checkBackPress body, and any exception
 * thrown there propagates to RxJava.
 */
public final /* synthetic */ class PostFragmentBackPopupCancelAction implements Action {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentBackPopupCancelAction(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final void run() throws Exception {
        this.fragment.onBackPopupCancel();
    }
}
