/*
 * GalleryUtils.ThreadRecevie callback. When onReceiveRun fires, it hands the GalleryUtils object
 * captured at construction to onGalleryLoaded on the TotalMenuFullPhotoFragment, so the fragment
 * works with that same GalleryUtils instance.
 */
package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.util.GalleryUtils;

public final /* synthetic */ class TotalMenuFullPhotoGalleryThreadReceiver implements GalleryUtils.ThreadRecevie {
    public final /* synthetic */ TotalMenuFullPhotoFragment fragment;
    public final /* synthetic */ GalleryUtils galleryUtils;

    public /* synthetic */ TotalMenuFullPhotoGalleryThreadReceiver(TotalMenuFullPhotoFragment totalMenuFullPhotoFragment, GalleryUtils galleryUtils) {
        this.fragment = totalMenuFullPhotoFragment;
        this.galleryUtils = galleryUtils;
    }

    @Override // com.skt.massivear.util.GalleryUtils.ThreadRecevie
    public final void onReceiveRun() {
        this.fragment.onGalleryLoaded(this.galleryUtils);
    }
}
