package com.skt.massivear.fragment.opengallery.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that returns the fragment's result unchanged. True consumes the event, and false
 * lets the view handle it as usual.
 */
public final class _$$Lambda$OpenGalleryFragment$fmXwbkUVHCdlAwnxLnq8zerDR_8 implements View.OnTouchListener {
    public final OpenGalleryFragment f$0;

    public _$$Lambda$OpenGalleryFragment$fmXwbkUVHCdlAwnxLnq8zerDR_8(OpenGalleryFragment openGalleryFragment) {
        this.f$0 = openGalleryFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.f$0._lambda$initListener$0$OpenGalleryFragment(view, motionEvent);
    }
}
