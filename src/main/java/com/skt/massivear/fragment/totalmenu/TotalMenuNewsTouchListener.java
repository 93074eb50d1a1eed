/*
 * Stateless touch listener, shared through INSTANCE, that returns the result of the static
 * TotalMenuNewsFragment.consumeTouch, which decides whether the touch is consumed.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class TotalMenuNewsTouchListener implements View.OnTouchListener {
    public static final /* synthetic */ TotalMenuNewsTouchListener INSTANCE = new TotalMenuNewsTouchListener();

    private /* synthetic */ TotalMenuNewsTouchListener() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TotalMenuNewsFragment.consumeTouch(view, motionEvent);
    }
}
