/*
 * Stateless touch listener shared as INSTANCE. It passes each touch to the static
 * SoundSelectFragment.onOkTextTouch and returns that result, which tells Android whether the touch
 * was consumed.
 */
package com.skt.massivear.fragment.decoration;

import android.view.MotionEvent;
import android.view.View;

public final class SoundSelectFragmentTouchListener implements View.OnTouchListener{
    public static final SoundSelectFragmentTouchListener INSTANCE = new SoundSelectFragmentTouchListener();
    private SoundSelectFragmentTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return SoundSelectFragment.onOkTextTouch(view, motionEvent);
    }
}
