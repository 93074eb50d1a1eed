package com.skt.massivear.fragment.opengallery.post;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Raw Consumer for Retrofit results. accept casts its argument to Response, so any other type
 * throws ClassCastException before reaching the fragment.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$kMEqrkLxYIfdhSOAKQx3KjxjXOo implements Consumer {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$kMEqrkLxYIfdhSOAKQx3KjxjXOo(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$defaultHashTag$0$PostFragment((Response) obj);
    }
}
