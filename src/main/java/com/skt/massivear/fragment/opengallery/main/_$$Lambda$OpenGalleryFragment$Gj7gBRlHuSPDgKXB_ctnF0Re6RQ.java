package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for openListCall. The Throwable is passed to the fragment held in f$0.
 */
public final class _$$Lambda$OpenGalleryFragment$Gj7gBRlHuSPDgKXB_ctnF0Re6RQ implements Consumer {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$Gj7gBRlHuSPDgKXB_ctnF0Re6RQ(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$openListCall$14$OpenGalleryFragment((Throwable) obj);
    }
}
