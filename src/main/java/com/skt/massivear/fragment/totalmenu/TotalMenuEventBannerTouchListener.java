/*
 * Touch listener for one event banner page. It stores the adapter, that page's ShapeableImageView
 * and its position, and forwards each touch, with the view and MotionEvent, to the adapter's
 * onBannerTouch.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.imageview.ShapeableImageView;

public final /* synthetic */ class TotalMenuEventBannerTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuEventBannerViewPagerAdapter adapter;
    public final /* synthetic */ ShapeableImageView imageView;
    /**
     * Fixed at construction, so a touch always reports the index the page had when this listener
     * was created.
     */
    public final /* synthetic */ int position;

    public /* synthetic */ TotalMenuEventBannerTouchListener(TotalMenuEventBannerViewPagerAdapter totalMenuEventBannerViewPagerAdapter, ShapeableImageView shapeableImageView, int i) {
        this.adapter = totalMenuEventBannerViewPagerAdapter;
        this.imageView = shapeableImageView;
        this.position = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The adapter's return value is passed straight back, so onBannerTouch alone decides
        // whether the event is consumed.
        return this.adapter.onBannerTouch(this.imageView, this.position, view, motionEvent);
    }
}
