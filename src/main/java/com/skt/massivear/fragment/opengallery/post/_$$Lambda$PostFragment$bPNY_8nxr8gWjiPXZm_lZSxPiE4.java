package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

/**
 * Raw Consumer used as an error handler. accept casts its argument to Throwable, so any other type
 * throws ClassCastException.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$bPNY_8nxr8gWjiPXZm_lZSxPiE4 implements Consumer {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$bPNY_8nxr8gWjiPXZm_lZSxPiE4(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$apiCall$4$PostFragment((Throwable) obj);
    }
}
