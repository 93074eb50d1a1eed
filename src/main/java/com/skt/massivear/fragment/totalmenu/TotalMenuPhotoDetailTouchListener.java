package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for one detail view holder; the holder's current state decides the result, which
 * tells Android whether the touch is consumed.
 */
public final /* synthetic */ class TotalMenuPhotoDetailTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuPhotoViewPagerAdapter.DetailViewHolder f$0;

    public /* synthetic */ TotalMenuPhotoDetailTouchListener(TotalMenuPhotoViewPagerAdapter.DetailViewHolder detailViewHolder) {
        this.f$0 = detailViewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.f$0._lambda$new$0$TotalMenuPhotoViewPagerAdapter$DetailViewHolder(view, motionEvent);
    }
}
