package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for curationDetailCall. The Throwable is passed to the fragment held in f$0.
 */
public final class _$$Lambda$OpenGalleryFragment$1rzZmOIswgfqLk7l6lJNxx3Jx5s implements Consumer {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$1rzZmOIswgfqLk7l6lJNxx3Jx5s(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$curationDetailCall$11$OpenGalleryFragment((Throwable) obj);
    }
}
