package com.skt.massivear.fragment.opengallery.main;

/**
 * Open-gallery item click listener. It passes the view holder and the clicked position unchanged
 * to fragment.
 */
public final class OpenGalleryFragmentOpenItemClickListener implements OpenGalleryOpenAdapter.OnOpenGalleryClickListener {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentOpenItemClickListener(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void onItemClick(OpenGalleryOpenAdapter.OpenViewHolder openViewHolder, int i) {
        this.fragment.onOpenItemClick(openViewHolder, i);
    }
}
