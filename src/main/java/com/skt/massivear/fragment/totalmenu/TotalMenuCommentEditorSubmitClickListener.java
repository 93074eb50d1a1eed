package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Submit click for the comment editor; every tap calls the fragment method, since this listener
 * does no debouncing of its own.
 */
public final /* synthetic */ class TotalMenuCommentEditorSubmitClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment f$0;

    public /* synthetic */ TotalMenuCommentEditorSubmitClickListener(TotalMenuFragment totalMenuFragment) {
        this.f$0 = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0.onCommentWriteClick(view);
    }
}
