package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for curationDetailCall. Its target is static and it holds no state, so one
 * shared INSTANCE is reused.
 */
public final class _$$Lambda$OpenGalleryFragment$lptU7T06dIQLhFV2h_sRae7PbxQ implements Action {
    public static final _$$Lambda$OpenGalleryFragment$lptU7T06dIQLhFV2h_sRae7PbxQ INSTANCE = new _$$Lambda$OpenGalleryFragment$lptU7T06dIQLhFV2h_sRae7PbxQ();

    private _$$Lambda$OpenGalleryFragment$lptU7T06dIQLhFV2h_sRae7PbxQ() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment._lambda$curationDetailCall$12();
    }
}
