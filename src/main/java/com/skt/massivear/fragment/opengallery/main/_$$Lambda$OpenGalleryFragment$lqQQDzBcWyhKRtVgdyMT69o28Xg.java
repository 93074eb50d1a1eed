package com.skt.massivear.fragment.opengallery.main;

/**
 * Open-gallery item click listener. It passes the view holder and the clicked position unchanged
 * to the fragment in f$0.
 */
public final class _$$Lambda$OpenGalleryFragment$lqQQDzBcWyhKRtVgdyMT69o28Xg implements OpenGalleryOpenAdapter.OnOpenGalleryClickListener {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$lqQQDzBcWyhKRtVgdyMT69o28Xg(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void onItemClick(OpenGalleryOpenAdapter.OpenViewHolder openViewHolder, int i) {
        this.f$0._lambda$initListener$2$OpenGalleryFragment(openViewHolder, i);
    }
}
