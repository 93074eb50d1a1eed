package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.GalleryUtils;

/**
 * Adapts GalleryUtils.ThreadRecevie to the fragment it was built with. Each onReceiveRun call
 * forwards to that fragment's onCreateView callback body.
 */
public final /* synthetic */ class GallerySelectFragmentCreateLoadReceiver implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ GallerySelectFragment fragment;

    public /* synthetic */ GallerySelectFragmentCreateLoadReceiver(GallerySelectFragment gallerySelectFragment) {
        this.fragment = gallerySelectFragment;
    }

    @Override
    public final void onReceiveRun() {
        this.fragment.loadGalleryOnCreate();
    }
}
