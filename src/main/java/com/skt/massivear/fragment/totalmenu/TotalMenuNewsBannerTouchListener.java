/*
 * Touch listener for one news banner page. It stores the adapter, that page's ImageView and its
 * position, then forwards each touch, with the view and MotionEvent, to the adapter's
 * onBannerTouch.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final /* synthetic */ class TotalMenuNewsBannerTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuNewsBannerViewPagerAdapter adapter;
    public final /* synthetic */ ImageView imageView;
    public final /* synthetic */ int position;

    public /* synthetic */ TotalMenuNewsBannerTouchListener(TotalMenuNewsBannerViewPagerAdapter totalMenuNewsBannerViewPagerAdapter, ImageView imageView, int i) {
        this.adapter = totalMenuNewsBannerViewPagerAdapter;
        this.imageView = imageView;
        this.position = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The adapter's boolean is returned unchanged, so it decides whether Android treats the
        // touch as consumed.
        return this.adapter.onBannerTouch(this.imageView, this.position, view, motionEvent);
    }
}
