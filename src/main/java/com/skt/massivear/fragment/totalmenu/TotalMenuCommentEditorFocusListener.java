/*
 * Focus listener that passes each focus change, made up of the view and whether it gained focus,
 * to onCommentFocusChange on the captured TotalMenuFragment.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuCommentEditorFocusListener implements View.OnFocusChangeListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuCommentEditorFocusListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // z is true when the view gains focus and false when it loses it.
        this.fragment.onCommentFocusChange(view, z);
    }
}
