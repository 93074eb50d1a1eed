package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Touch handler for one event banner image; the image and index are fixed at creation, and the
 * adapter's boolean decides whether Android treats the touch as consumed.
 */
public final /* synthetic */ class TotalMenuEventBannerTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuEventBannerViewPagerAdapter f$0;
    public final /* synthetic */ ShapeableImageView f$1;
    public final /* synthetic */ int f$2;

    public /* synthetic */ TotalMenuEventBannerTouchListener(TotalMenuEventBannerViewPagerAdapter totalMenuEventBannerViewPagerAdapter, ShapeableImageView shapeableImageView, int i) {
        this.f$0 = totalMenuEventBannerViewPagerAdapter;
        this.f$1 = shapeableImageView;
        this.f$2 = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.f$0.onBannerTouch(this.f$1, this.f$2, view, motionEvent);
    }
}
