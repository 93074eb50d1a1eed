package com.skt.massivear.fragment.opengallery.post;

/**
 * Runnable bound to one fragment. Every run repeats the initPost body, so scheduling it twice runs
 * it twice.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$HuZRjRLDdq1LNTdNBC4_lwTPm4k implements Runnable {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$HuZRjRLDdq1LNTdNBC4_lwTPm4k(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final void run() {
        this.f$0._lambda$initPost$7$PostFragment();
    }
}
