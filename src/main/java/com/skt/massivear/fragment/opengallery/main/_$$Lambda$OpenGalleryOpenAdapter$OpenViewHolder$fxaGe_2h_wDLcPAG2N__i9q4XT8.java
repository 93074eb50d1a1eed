package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for likeAPICall. The Throwable is cast and passed to the holder in f$0, which
 * stays strongly referenced for as long as this consumer is.
 */
public final class _$$Lambda$OpenGalleryOpenAdapter$OpenViewHolder$fxaGe_2h_wDLcPAG2N__i9q4XT8 implements Consumer {
    public final OpenGalleryOpenAdapter.OpenViewHolder f$0;

    public _$$Lambda$OpenGalleryOpenAdapter$OpenViewHolder$fxaGe_2h_wDLcPAG2N__i9q4XT8(OpenGalleryOpenAdapter.OpenViewHolder openViewHolder) {
        this.f$0 = openViewHolder;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$likeAPICall$1$OpenGalleryOpenAdapter$OpenViewHolder((Throwable) obj);
    }
}
