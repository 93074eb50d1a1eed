/*
 * Touch listener that passes two typefaces fixed at construction, plus the touched view and motion
 * event, to PopupFragment.onBasicLayoutTouchA.
 */
package com.skt.massivear.popup;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

public final class PopupFragmentBasicTouchListenerA implements View.OnTouchListener {
    private final PopupFragment popupFragment;
    private final Typeface typeface;
    private final Typeface boldTypeface;

    public PopupFragmentBasicTouchListenerA(PopupFragment popupFragment, Typeface typeface, Typeface boldTypeface) {
        this.popupFragment = popupFragment;
        this.typeface = typeface;
        this.boldTypeface = boldTypeface;
    }

    /**
     * The fragment's result is returned as is; under View.OnTouchListener, true means this
     * listener consumed the touch event.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return popupFragment.onBasicLayoutTouchA(typeface, boldTypeface, view, motionEvent);
    }
}
