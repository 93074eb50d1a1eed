package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for openListCall. Its target is static and it holds no state, so one shared
 * INSTANCE is reused.
 */
public final class _$$Lambda$OpenGalleryFragment$lfSGNn6Igu2A0eIdWHIBMCsoqno implements Action {
    public static final _$$Lambda$OpenGalleryFragment$lfSGNn6Igu2A0eIdWHIBMCsoqno INSTANCE = new _$$Lambda$OpenGalleryFragment$lfSGNn6Igu2A0eIdWHIBMCsoqno();

    private _$$Lambda$OpenGalleryFragment$lfSGNn6Igu2A0eIdWHIBMCsoqno() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment._lambda$openListCall$15();
    }
}
