package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

/**
 * Error Consumer for defaultHashTag. accept casts to Throwable, so a non-Throwable argument throws
 * ClassCastException before the fragment sees it.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$xRHqyx4XEU4MeW00TiKOI4yUrJU implements Consumer {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$xRHqyx4XEU4MeW00TiKOI4yUrJU(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$defaultHashTag$1$PostFragment((Throwable) obj);
    }
}
