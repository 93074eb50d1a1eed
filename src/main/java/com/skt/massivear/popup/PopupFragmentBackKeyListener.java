/*
 * Forwards key events from the attached view to PopupFragment.onBackKey, passing the view, key
 * code and event through unchanged.
 */
package com.skt.massivear.popup;

import android.view.KeyEvent;
import android.view.View;

public final class PopupFragmentBackKeyListener implements View.OnKeyListener {
    private final PopupFragment popupFragment;

    public PopupFragmentBackKeyListener(PopupFragment popupFragment) {
        this.popupFragment = popupFragment;
    }

    /**
     * Returns the fragment's answer as is; true tells the view the key event was consumed.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return popupFragment.onBackKey(view, i, keyEvent);
    }
}
