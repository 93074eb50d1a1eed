package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for mainLayoutApiCall. Its target is static and it holds no state, so one
 * shared INSTANCE is reused.
 */
public final class _$$Lambda$OpenGalleryFragment$7cnYauBCuYdQgaU1dHFzcAseGOY implements Action {
    public static final _$$Lambda$OpenGalleryFragment$7cnYauBCuYdQgaU1dHFzcAseGOY INSTANCE = new _$$Lambda$OpenGalleryFragment$7cnYauBCuYdQgaU1dHFzcAseGOY();

    private _$$Lambda$OpenGalleryFragment$7cnYauBCuYdQgaU1dHFzcAseGOY() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment._lambda$mainLayoutApiCall$9();
    }
}
