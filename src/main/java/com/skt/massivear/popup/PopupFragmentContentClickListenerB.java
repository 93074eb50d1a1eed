/*
 * Routes clicks into PopupFragment.onContentLayoutClickB, holding a reference to the fragment
 * while the listener stays attached.
 */
package com.skt.massivear.popup;

import android.view.View;

public final class PopupFragmentContentClickListenerB implements View.OnClickListener {
    private final PopupFragment popupFragment;

    public PopupFragmentContentClickListenerB(PopupFragment popupFragment) {
        this.popupFragment = popupFragment;
    }

    @Override
    public final void onClick(View view) {
        popupFragment.onContentLayoutClickB(view);
    }
}
