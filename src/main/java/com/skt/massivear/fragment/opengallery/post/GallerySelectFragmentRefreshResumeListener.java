package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.OnApplicationResumeListener;

/**
 * This resume listener keeps a strong reference to its fragment and hands it to a static helper.
 * The fragment therefore stays reachable as long as this listener is.
 */
public final /* synthetic */ class GallerySelectFragmentRefreshResumeListener implements OnApplicationResumeListener {
    public final /* synthetic */ GallerySelectFragment fragment;

    public /* synthetic */ GallerySelectFragmentRefreshResumeListener(GallerySelectFragment gallerySelectFragment) {
        this.fragment = gallerySelectFragment;
    }

    @Override
    public final void onResume() {
        GallerySelectFragment.refreshGalleryOnResume(this.fragment);
    }
}
