package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for openListCall. Its target is static and it holds no state, so one shared
 * INSTANCE is reused.
 */
public final class OpenGalleryFragmentOpenListCompleteAction implements Action {
    public static final OpenGalleryFragmentOpenListCompleteAction INSTANCE = new OpenGalleryFragmentOpenListCompleteAction();

    private OpenGalleryFragmentOpenListCompleteAction() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment.onOpenListComplete();
    }
}
