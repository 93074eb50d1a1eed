package com.skt.massivear.fragment.opengallery.main;

import android.view.View;

/**
 * Click listener with a static target that receives no fragment instance, so one shared INSTANCE
 * serves every view it is set on.
 */
public final class OpenGalleryFragmentCloseButtonClickListener implements View.OnClickListener {
    public static final OpenGalleryFragmentCloseButtonClickListener INSTANCE = new OpenGalleryFragmentCloseButtonClickListener();

    private OpenGalleryFragmentCloseButtonClickListener() {
    }

    @Override
    public final void onClick(View view) {
        OpenGalleryFragment.onCloseButtonClick(view);
    }
}
