package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.GalleryUtils;

/**
 * Forwards each GalleryUtils.ThreadRecevie callback to the fragment's refreshGallery body. The
 * fragment reference is fixed when this object is built.
 */
public final /* synthetic */ class _$$Lambda$GallerySelectFragment$aRzV_w6s5PBl5oe5G0DhYRYJOgc implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ GallerySelectFragment f$0;

    public /* synthetic */ _$$Lambda$GallerySelectFragment$aRzV_w6s5PBl5oe5G0DhYRYJOgc(GallerySelectFragment gallerySelectFragment) {
        this.f$0 = gallerySelectFragment;
    }

    @Override
    public final void onReceiveRun() {
        this.f$0.loadGalleryOnRefresh();
    }
}
