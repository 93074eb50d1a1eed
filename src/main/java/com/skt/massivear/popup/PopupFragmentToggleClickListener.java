/*
 * Click listener bound to one toggle item that forwards its fixed index, the labels array and the
 * clicked view to PopupFragment.onToggleItemClick.
 */
package com.skt.massivear.popup;

import android.view.View;

public final class PopupFragmentToggleClickListener implements View.OnClickListener {
    private final PopupFragment popupFragment;
    private final int index;
    /**
     * Only the reference is stored, so later changes to the caller's array show up in later
     * clicks.
     */
    private final String[] labels;

    public PopupFragmentToggleClickListener(PopupFragment popupFragment, int index, String[] labels) {
        this.popupFragment = popupFragment;
        this.index = index;
        this.labels = labels;
    }

    @Override
    public final void onClick(View view) {
        popupFragment.onToggleItemClick(index, labels, view);
    }
}
