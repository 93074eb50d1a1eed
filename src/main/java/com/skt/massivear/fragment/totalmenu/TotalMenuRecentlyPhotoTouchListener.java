/*
 * Touch listener that keeps one ImageView and passes it, along with the touched view and the
 * MotionEvent, to the static TotalMenuFragment.onRecentlyPhotoTouch. It returns that method's
 * boolean as the consumed flag.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final /* synthetic */ class TotalMenuRecentlyPhotoTouchListener implements View.OnTouchListener {
    public final /* synthetic */ ImageView imageView;

    public /* synthetic */ TotalMenuRecentlyPhotoTouchListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TotalMenuFragment.onRecentlyPhotoTouch(this.imageView, view, motionEvent);
    }
}
