package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.util.GalleryUtils;

/**
 * Gallery completion callback for the full photo screen; it carries the GalleryUtils instance it
 * was made with, so the fragment acts on that same instance.
 */
public final /* synthetic */ class TotalMenuFullPhotoGalleryThreadReceiver implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ TotalMenuFullPhotoFragment f$0;
    public final /* synthetic */ GalleryUtils f$1;

    public /* synthetic */ TotalMenuFullPhotoGalleryThreadReceiver(TotalMenuFullPhotoFragment totalMenuFullPhotoFragment, GalleryUtils galleryUtils) {
        this.f$0 = totalMenuFullPhotoFragment;
        this.f$1 = galleryUtils;
    }

    @Override // com.skt.massivear.util.GalleryUtils.ThreadRecevie
    public final void onReceiveRun() {
        this.f$0._lambda$setResumeFunction$4$TotalMenuFullPhotoFragment(this.f$1);
    }
}
