package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Pairs each Response with the string fixed at construction. The string is passed first and the
 * Response second, so every call reuses that same string.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$wGzJEze6K2nh4kycn3bIaFFcWTg implements Consumer {
    public final /* synthetic */ PostFragment f$0;
    public final /* synthetic */ String f$1;

    public /* synthetic */ _$$Lambda$PostFragment$wGzJEze6K2nh4kycn3bIaFFcWTg(PostFragment postFragment, String str) {
        this.f$0 = postFragment;
        this.f$1 = str;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$apiCall$3$PostFragment(this.f$1, (Response) obj);
    }
}
