package com.skt.massivear.fragment.opengallery.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh listener. Each pull gesture calls the fragment's initListener refresh handler
 * with no arguments.
 */
public final class OpenGalleryFragmentSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentSwipeRefreshListener(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.onSwipeRefresh();
    }
}
