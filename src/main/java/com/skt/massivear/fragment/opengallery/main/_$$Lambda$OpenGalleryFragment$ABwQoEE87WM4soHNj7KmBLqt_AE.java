package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for curationListCall. The Throwable is passed to the fragment held in f$0.
 */
public final class _$$Lambda$OpenGalleryFragment$ABwQoEE87WM4soHNj7KmBLqt_AE implements Consumer {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$ABwQoEE87WM4soHNj7KmBLqt_AE(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$curationListCall$19$OpenGalleryFragment((Throwable) obj);
    }
}
