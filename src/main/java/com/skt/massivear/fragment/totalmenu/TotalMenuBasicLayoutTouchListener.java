/*
 * Stateless touch listener shared through INSTANCE. Each touch goes to the static
 * TotalMenuFragment.consumeTouch, whose boolean result tells Android whether the event is consumed
 * and stops propagating.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;

public final /* synthetic */ class TotalMenuBasicLayoutTouchListener implements View.OnTouchListener {
    public static final /* synthetic */ TotalMenuBasicLayoutTouchListener INSTANCE = new TotalMenuBasicLayoutTouchListener();

    private /* synthetic */ TotalMenuBasicLayoutTouchListener() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TotalMenuFragment.consumeTouch(view, motionEvent);
    }
}
