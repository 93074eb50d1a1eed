package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.GalleryUtils;

/**
 * Adapts GalleryUtils.ThreadRecevie to the fragment it was built with. Each onReceiveRun call
 * forwards to that fragment's onCreateView callback body.
 */
public final /* synthetic */ class _$$Lambda$GallerySelectFragment$GB7dnVJrF0LpcszmT3Cd6RfR9YE implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ GallerySelectFragment f$0;

    public /* synthetic */ _$$Lambda$GallerySelectFragment$GB7dnVJrF0LpcszmT3Cd6RfR9YE(GallerySelectFragment gallerySelectFragment) {
        this.f$0 = gallerySelectFragment;
    }

    @Override
    public final void onReceiveRun() {
        this.f$0.loadGalleryOnCreate();
    }
}
