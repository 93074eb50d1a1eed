package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for curationListCall. Its target is static and it holds no state, so one
 * shared INSTANCE is reused.
 */
public final class _$$Lambda$OpenGalleryFragment$KnyVC6eA7aGwSNJHgWfrEwVNsmo implements Action {
    public static final _$$Lambda$OpenGalleryFragment$KnyVC6eA7aGwSNJHgWfrEwVNsmo INSTANCE = new _$$Lambda$OpenGalleryFragment$KnyVC6eA7aGwSNJHgWfrEwVNsmo();

    private _$$Lambda$OpenGalleryFragment$KnyVC6eA7aGwSNJHgWfrEwVNsmo() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryFragment._lambda$curationListCall$20();
    }
}
