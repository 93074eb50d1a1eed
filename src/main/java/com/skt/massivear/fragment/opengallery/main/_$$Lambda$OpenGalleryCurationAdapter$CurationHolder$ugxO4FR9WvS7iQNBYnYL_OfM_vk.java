package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for likeAPICall. The Throwable is cast and passed to the holder in f$0, which
 * stays strongly referenced for as long as this consumer is.
 */
public final class _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$ugxO4FR9WvS7iQNBYnYL_OfM_vk implements Consumer {
    public final OpenGalleryCurationAdapter.CurationHolder f$0;

    public _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$ugxO4FR9WvS7iQNBYnYL_OfM_vk(OpenGalleryCurationAdapter.CurationHolder curationHolder) {
        this.f$0 = curationHolder;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$likeAPICall$1$OpenGalleryCurationAdapter$CurationHolder((Throwable) obj);
    }
}
