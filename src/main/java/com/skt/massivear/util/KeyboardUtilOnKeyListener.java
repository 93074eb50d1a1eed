/*
 * A key listener that holds the view to focus.
 */
package com.skt.massivear.util;

import android.view.KeyEvent;
import android.view.View;

public final class KeyboardUtilOnKeyListener implements View.OnKeyListener {
    public final View focusView;

    public KeyboardUtilOnKeyListener(View focusView) {
        this.focusView = focusView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The returned boolean follows the View.OnKeyListener contract: true marks the key event
        // as consumed.
        return KeyboardUtil.handleFocusAndShowKey(focusView, v, keyCode, event);
    }
}
