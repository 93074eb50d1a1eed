package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for mainLayoutApiCall. Its target is static and it holds no state, so one
 * shared INSTANCE is reused.
 */
public final class OpenGalleryFragmentMainLayoutCompleteAction implements Action {
    public static final OpenGalleryFragmentMainLayoutCompleteAction INSTANCE = new OpenGalleryFragmentMainLayoutCompleteAction();

    private OpenGalleryFragmentMainLayoutCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment.onMainLayoutComplete();
    }
}
