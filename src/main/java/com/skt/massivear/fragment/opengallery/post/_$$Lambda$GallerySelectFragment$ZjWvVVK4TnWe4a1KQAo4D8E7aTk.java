package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.util.OnApplicationResumeListener;

/**
 * Captures nothing, so one shared INSTANCE serves every registration. onResume forwards to the
 * static destroyFragment callback body.
 */
public final /* synthetic */ class _$$Lambda$GallerySelectFragment$ZjWvVVK4TnWe4a1KQAo4D8E7aTk implements OnApplicationResumeListener {
    public static final /* synthetic */ _$$Lambda$GallerySelectFragment$ZjWvVVK4TnWe4a1KQAo4D8E7aTk INSTANCE = new _$$Lambda$GallerySelectFragment$ZjWvVVK4TnWe4a1KQAo4D8E7aTk();

    private /* synthetic */ _$$Lambda$GallerySelectFragment$ZjWvVVK4TnWe4a1KQAo4D8E7aTk() {
    }

    @Override
    public final void onResume() {
        GallerySelectFragment.initTotalMenuGallery();
    }
}
