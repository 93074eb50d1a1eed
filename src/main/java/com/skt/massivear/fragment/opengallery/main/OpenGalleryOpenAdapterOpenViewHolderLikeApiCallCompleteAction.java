package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for likeAPICall on OpenViewHolder. It holds no state, so the one shared
 * INSTANCE is reused for every subscription.
 */
public final class OpenGalleryOpenAdapterOpenViewHolderLikeApiCallCompleteAction implements Action {
    public static final OpenGalleryOpenAdapterOpenViewHolderLikeApiCallCompleteAction INSTANCE = new OpenGalleryOpenAdapterOpenViewHolderLikeApiCallCompleteAction();

    private OpenGalleryOpenAdapterOpenViewHolderLikeApiCallCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryOpenAdapter.OpenViewHolder.onLikeApiCallComplete();
    }
}
