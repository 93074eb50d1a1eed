package com.skt.massivear.fragment.opengallery.main;

import io.reactivex.functions.Consumer;

/**
 * Error handler for openListDetailCall. The Throwable is passed to the fragment held in f$0.
 */
public final class _$$Lambda$OpenGalleryFragment$9cApiY_Oic3bMXFAPOo33v3EFVY implements Consumer {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$9cApiY_Oic3bMXFAPOo33v3EFVY(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$openListDetailCall$17$OpenGalleryFragment((Throwable) obj);
    }
}
