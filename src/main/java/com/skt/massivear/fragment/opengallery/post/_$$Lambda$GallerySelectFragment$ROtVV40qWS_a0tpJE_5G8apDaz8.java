package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.OnApplicationResumeListener;

/**
 * This resume listener keeps a strong reference to its fragment and hands it to a static helper.
 * The fragment therefore stays reachable as long as this listener is.
 */
public final /* synthetic */ class _$$Lambda$GallerySelectFragment$ROtVV40qWS_a0tpJE_5G8apDaz8 implements OnApplicationResumeListener {
    public final /* synthetic */ GallerySelectFragment f$0;

    public /* synthetic */ _$$Lambda$GallerySelectFragment$ROtVV40qWS_a0tpJE_5G8apDaz8(GallerySelectFragment gallerySelectFragment) {
        this.f$0 = gallerySelectFragment;
    }

    @Override
    public final void onResume() {
        GallerySelectFragment.refreshGalleryOnResume(this.f$0);
    }
}
