package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.util.GalleryUtils;

/**
 * Gallery completion callback; it carries the GalleryUtils instance it was made with, so the
 * fragment acts on that exact instance.
 */
public final /* synthetic */ class TotalMenuGalleryThreadReceiver implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ TotalMenuFragment f$0;
    public final /* synthetic */ GalleryUtils f$1;

    public /* synthetic */ TotalMenuGalleryThreadReceiver(TotalMenuFragment totalMenuFragment, GalleryUtils galleryUtils) {
        this.f$0 = totalMenuFragment;
        this.f$1 = galleryUtils;
    }

    @Override // com.skt.massivear.util.GalleryUtils.ThreadRecevie
    public final void onReceiveRun() {
        this.f$0.onGalleryLoaded(this.f$1);
    }
}
