/*
 * Stateless touch listener shared through INSTANCE. Each touch goes to the static
 * TotalMenuFullPhotoFragment.consumeTouch, and its boolean tells Android whether the event stops
 * there.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class TotalMenuFullPhotoTouchListener implements View.OnTouchListener {
    public static final /* synthetic */ TotalMenuFullPhotoTouchListener INSTANCE = new TotalMenuFullPhotoTouchListener();

    private /* synthetic */ TotalMenuFullPhotoTouchListener() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TotalMenuFullPhotoFragment.consumeTouch(view, motionEvent);
    }
}
