package com.skt.massivear.fragment.opengallery.main;

import android.view.View;

/**
 * Click listener that passes the clicked view unchanged to the fragment's initListener handler.
 */
public final class OpenGalleryFragmentTopFloatingClickListener implements View.OnClickListener {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentTopFloatingClickListener(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onTopFloatingClick(view);
    }
}
