package com.skt.massivear.fragment.opengallery.main;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh listener. Each pull gesture calls the fragment's initListener refresh handler
 * with no arguments.
 */
public final class _$$Lambda$OpenGalleryFragment$C1hSlY5O_T4OQtuAgpYUvN4Onx0 implements SwipeRefreshLayout.OnRefreshListener {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$C1hSlY5O_T4OQtuAgpYUvN4Onx0(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final void onRefresh() {
        this.f$0._lambda$initListener$6$OpenGalleryFragment();
    }
}
