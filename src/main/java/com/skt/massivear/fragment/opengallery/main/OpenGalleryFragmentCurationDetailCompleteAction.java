package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for curationDetailCall. Its target is static and it holds no state, so one
 * shared INSTANCE is reused.
 */
public final class OpenGalleryFragmentCurationDetailCompleteAction implements Action {
    public static final OpenGalleryFragmentCurationDetailCompleteAction INSTANCE = new OpenGalleryFragmentCurationDetailCompleteAction();

    private OpenGalleryFragmentCurationDetailCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment.onCurationDetailComplete();
    }
}
