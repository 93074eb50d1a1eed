package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handler for one news banner image; the image and index are fixed at creation, so a reused
 * page needs a new listener to report its own index.
 */
public final /* synthetic */ class TotalMenuNewsBannerTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuNewsBannerViewPagerAdapter f$0;
    public final /* synthetic */ ImageView f$1;
    public final /* synthetic */ int f$2;

    public /* synthetic */ TotalMenuNewsBannerTouchListener(TotalMenuNewsBannerViewPagerAdapter totalMenuNewsBannerViewPagerAdapter, ImageView imageView, int i) {
        this.f$0 = totalMenuNewsBannerViewPagerAdapter;
        this.f$1 = imageView;
        this.f$2 = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.f$0._lambda$instantiateItem$0$TotalMenuNewsBannerViewPagerAdapter(this.f$1, this.f$2, view, motionEvent);
    }
}
