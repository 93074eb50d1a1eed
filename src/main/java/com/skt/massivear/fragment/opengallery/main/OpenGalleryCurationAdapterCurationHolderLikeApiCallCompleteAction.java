package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for likeAPICall. It holds no state, so the one shared INSTANCE is reused for
 * every subscription.
 */
public final class OpenGalleryCurationAdapterCurationHolderLikeApiCallCompleteAction implements Action {
    public static final OpenGalleryCurationAdapterCurationHolderLikeApiCallCompleteAction INSTANCE = new OpenGalleryCurationAdapterCurationHolderLikeApiCallCompleteAction();

    private OpenGalleryCurationAdapterCurationHolderLikeApiCallCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryCurationAdapter.CurationHolder.onLikeApiCallComplete();
    }
}
