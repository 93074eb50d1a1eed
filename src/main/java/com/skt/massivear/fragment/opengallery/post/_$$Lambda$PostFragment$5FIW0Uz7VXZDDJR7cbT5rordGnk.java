package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Action;

/**
 * RxJava Action bound to one fragment. run forwards to its checkBackPress body, and any exception
 * thrown there propagates to RxJava.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$5FIW0Uz7VXZDDJR7cbT5rordGnk implements Action {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$5FIW0Uz7VXZDDJR7cbT5rordGnk(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final void run() throws Exception {
        this.f$0._lambda$checkBackPress$9$PostFragment();
    }
}
