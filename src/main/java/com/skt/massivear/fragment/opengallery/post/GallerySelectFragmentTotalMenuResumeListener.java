package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.OnApplicationResumeListener;

/**
 * Captures nothing, so one shared INSTANCE serves every registration. onResume forwards to the
 * static destroyFragment callback body.
 */
public final /* synthetic */ class GallerySelectFragmentTotalMenuResumeListener implements OnApplicationResumeListener {
    public static final /* synthetic */ GallerySelectFragmentTotalMenuResumeListener INSTANCE = new GallerySelectFragmentTotalMenuResumeListener();

    private /* synthetic */ GallerySelectFragmentTotalMenuResumeListener() {
    }

    @Override
    public final void onResume() {
        GallerySelectFragment.initTotalMenuGallery();
    }
}
