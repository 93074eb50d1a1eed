package com.skt.massivear.fragment.opengallery.post;

/**
 * Runnable bound to one fragment. Every run repeats the initPost body, so scheduling it twice runs
 * it twice.
 */
public final /* synthetic */ class PostFragmentEditUpResetRunnable implements Runnable {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentEditUpResetRunnable(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final void run() {
        this.fragment.resetEditUp();
    }
}
