/*
 * Routes clicks into PopupFragment.onContentLayoutClickA, holding a reference to the fragment
 * while the listener stays attached.
 */
package com.skt.massivear.popup;

import android.view.View;

public final class PopupFragmentContentClickListenerA implements View.OnClickListener {
    private final PopupFragment popupFragment;

    public PopupFragmentContentClickListenerA(PopupFragment popupFragment) {
        this.popupFragment = popupFragment;
    }

    @Override
    public final void onClick(View view) {
        popupFragment.onContentLayoutClickA(view);
    }
}
