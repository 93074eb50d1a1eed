/*
 * Touch listener bound to one banner page. It keeps the adapter, that page's ImageView and its
 * position, and forwards every touch to the adapter's onBannerTouch along with the touched view
 * and the MotionEvent.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final /* synthetic */ class TotalMenuBannerViewPagerAdapterTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuBannerViewPagerAdapter adapter;
    public final /* synthetic */ ImageView imageView;
    /**
     * Fixed when the listener is built, so every touch reports the index the page had at
     * construction.
     */
    public final /* synthetic */ int position;

    public /* synthetic */ TotalMenuBannerViewPagerAdapterTouchListener(TotalMenuBannerViewPagerAdapter totalMenuBannerViewPagerAdapter, ImageView imageView, int i) {
        this.adapter = totalMenuBannerViewPagerAdapter;
        this.imageView = imageView;
        this.position = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The boolean from onBannerTouch is returned unchanged, so that method alone decides
        // whether Android treats the touch as consumed.
        return this.adapter.onBannerTouch(this.imageView, this.position, view, motionEvent);
    }
}
