package com.skt.massivear.fragment.opengallery.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that returns the fragment's result unchanged. True consumes the event, and false
 * lets the view handle it as usual.
 */
public final class OpenGalleryFragmentCurationRowTouchListener implements View.OnTouchListener {
    public final OpenGalleryFragment fragment;

    public OpenGalleryFragmentCurationRowTouchListener(OpenGalleryFragment openGalleryFragment) {
        this.fragment = openGalleryFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.fragment.onCurationRowTouch(view, motionEvent);
    }
}
