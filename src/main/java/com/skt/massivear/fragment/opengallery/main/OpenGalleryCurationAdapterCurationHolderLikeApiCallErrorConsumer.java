package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for likeAPICall. The Throwable is cast and passed to holder, which
 * stays strongly referenced for as long as this consumer is.
 */
public final class OpenGalleryCurationAdapterCurationHolderLikeApiCallErrorConsumer implements Consumer {
    public final OpenGalleryCurationAdapter.CurationHolder holder;

    public OpenGalleryCurationAdapterCurationHolderLikeApiCallErrorConsumer(OpenGalleryCurationAdapter.CurationHolder curationHolder) {
        this.holder = curationHolder;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.holder.onLikeApiCallError((Throwable) obj);
    }
}
