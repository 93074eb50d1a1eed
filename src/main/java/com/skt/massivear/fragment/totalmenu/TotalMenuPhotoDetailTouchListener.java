/*
 * Touch listener bound to one DetailViewHolder. It forwards every touch to the holder's
 * onVideoSurfaceTouch and returns that boolean, which tells Android whether the event is consumed.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class TotalMenuPhotoDetailTouchListener implements View.OnTouchListener {
    public final /* synthetic */ TotalMenuPhotoViewPagerAdapter.DetailViewHolder holder;

    public /* synthetic */ TotalMenuPhotoDetailTouchListener(TotalMenuPhotoViewPagerAdapter.DetailViewHolder detailViewHolder) {
        this.holder = detailViewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.holder.onVideoSurfaceTouch(view, motionEvent);
    }
}
