package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for curationListCall. Its target is static and it holds no state, so one
 * shared INSTANCE is reused.
 */
public final class OpenGalleryFragmentCurationListCompleteAction implements Action {
    public static final OpenGalleryFragmentCurationListCompleteAction INSTANCE = new OpenGalleryFragmentCurationListCompleteAction();

    private OpenGalleryFragmentCurationListCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment.onCurationListComplete();
    }
}
