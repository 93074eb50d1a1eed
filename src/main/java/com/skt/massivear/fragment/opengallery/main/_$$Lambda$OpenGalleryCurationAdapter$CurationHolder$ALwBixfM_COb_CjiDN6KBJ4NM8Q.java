package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Action;

/**
 * Completion action for likeAPICall. It holds no state, so the one shared INSTANCE is reused for
 * every subscription.
 */
public final class _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$ALwBixfM_COb_CjiDN6KBJ4NM8Q implements Action {
    public static final _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$ALwBixfM_COb_CjiDN6KBJ4NM8Q INSTANCE = new _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$ALwBixfM_COb_CjiDN6KBJ4NM8Q();

    private _$$Lambda$OpenGalleryCurationAdapter$CurationHolder$ALwBixfM_COb_CjiDN6KBJ4NM8Q() {
    }

    @Override
    public final void run() throws Exception {
        OpenGalleryCurationAdapter.CurationHolder._lambda$likeAPICall$2();
    }
}
