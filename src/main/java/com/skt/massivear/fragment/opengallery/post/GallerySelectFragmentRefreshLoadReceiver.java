package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.GalleryUtils;

/**
 * Forwards each GalleryUtils.ThreadRecevie callback to the fragment's refreshGallery body. The
 * fragment reference is fixed when this object is built.
 */
public final /* synthetic */ class GallerySelectFragmentRefreshLoadReceiver implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ GallerySelectFragment fragment;

    public /* synthetic */ GallerySelectFragmentRefreshLoadReceiver(GallerySelectFragment gallerySelectFragment) {
        this.fragment = gallerySelectFragment;
    }

    @Override
    public final void onReceiveRun() {
        this.fragment.loadGalleryOnRefresh();
    }
}
