/*
 * GalleryUtils.ThreadRecevie callback. When onReceiveRun is invoked, it passes the GalleryUtils
 * instance captured at construction to onGalleryLoaded on the TotalMenuFragment, on whatever
 * thread calls onReceiveRun.
 */
package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.util.GalleryUtils;

public final /* synthetic */ class TotalMenuGalleryThreadReceiver implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ TotalMenuFragment fragment;
    public final /* synthetic */ GalleryUtils galleryUtils;

    public /* synthetic */ TotalMenuGalleryThreadReceiver(TotalMenuFragment totalMenuFragment, GalleryUtils galleryUtils) {
        this.fragment = totalMenuFragment;
        this.galleryUtils = galleryUtils;
    }

    @Override // com.skt.massivear.util.GalleryUtils.ThreadRecevie
    public final void onReceiveRun() {
        this.fragment.onGalleryLoaded(this.galleryUtils);
    }
}
