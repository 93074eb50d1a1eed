package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Sends touches on one banner image to the adapter with the index captured at creation; the
 * adapter's boolean decides whether Android treats the touch as consumed.
 */
public final /* synthetic */ class TotalMenuBannerViewPagerAdapterTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuBannerViewPagerAdapter f$0;
    public final /* synthetic */ ImageView f$1;
    public final /* synthetic */ int f$2;

    public /* synthetic */ TotalMenuBannerViewPagerAdapterTouchListener(TotalMenuBannerViewPagerAdapter totalMenuBannerViewPagerAdapter, ImageView imageView, int i) {
        this.f$0 = totalMenuBannerViewPagerAdapter;
        this.f$1 = imageView;
        this.f$2 = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.f$0.onBannerTouch(this.f$1, this.f$2, view, motionEvent);
    }
}
