package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for likeAPICall. The Throwable is cast and passed to holder, which
 * stays strongly referenced for as long as this consumer is.
 */
public final class OpenGalleryOpenAdapterOpenViewHolderLikeApiCallErrorConsumer implements Consumer {
    public final OpenGalleryOpenAdapter.OpenViewHolder holder;

    public OpenGalleryOpenAdapterOpenViewHolderLikeApiCallErrorConsumer(OpenGalleryOpenAdapter.OpenViewHolder openViewHolder) {
        this.holder = openViewHolder;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.holder.onLikeApiCallError((Throwable) obj);
    }
}
