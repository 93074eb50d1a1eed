/*
 * Stateless touch listener, shared through INSTANCE, that forwards each touch to the static
 * TotalMenuYoutubeViewPagerAdapter.onOverlayTouch and returns its boolean to say whether the event
 * is consumed.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class TotalMenuYoutubeTouchListener implements View.OnTouchListener {
    public static final /* synthetic */ TotalMenuYoutubeTouchListener INSTANCE = new TotalMenuYoutubeTouchListener();

    private /* synthetic */ TotalMenuYoutubeTouchListener() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TotalMenuYoutubeViewPagerAdapter.onOverlayTouch(view, motionEvent);
    }
}
