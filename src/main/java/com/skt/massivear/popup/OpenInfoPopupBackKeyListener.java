/*
 * Forwards key events from the attached view to OpenInfoPopup.onBackKey, passing the view, key
 * code and event through unchanged.
 */
package com.skt.massivear.popup;

import android.view.KeyEvent;
import android.view.View;

public final class OpenInfoPopupBackKeyListener implements View.OnKeyListener {
    private final OpenInfoPopup  openInfoPopup;

    public OpenInfoPopupBackKeyListener(OpenInfoPopup openInfoPopup) {
        this.openInfoPopup = openInfoPopup;
    }

    /**
     * Returns the popup's answer as is; true tells the view the key event was consumed.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return openInfoPopup.onBackKey(view, i, keyEvent);
    }
}
