/*
 * Touch listener that binds an ImageView to one FileSNS item. It forwards each touch, with the
 * view and MotionEvent, to the static TotalMenuFragment.onSnsLinkTouch and returns that method's
 * boolean as the consumed flag.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.skt.massivear.api.model.receive.FileSNS;

public final /* synthetic */ class TotalMenuSnsLinkTouchListener implements View.OnTouchListener {
    public final /* synthetic */ ImageView imageView;
    /**
     * Captured at construction, so the touch handler always receives this specific item without
     * having to look one up.
     */
    public final /* synthetic */ FileSNS item;

    public /* synthetic */ TotalMenuSnsLinkTouchListener(ImageView imageView, FileSNS fileSNS) {
        this.imageView = imageView;
        this.item = fileSNS;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TotalMenuFragment.onSnsLinkTouch(this.imageView, this.item, view, motionEvent);
    }
}
