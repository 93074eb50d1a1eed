package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Click handler for the comment editor; one of three editor listeners, alongside submit and focus
 * change.
 */
public final /* synthetic */ class TotalMenuCommentEditorClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment f$0;

    public /* synthetic */ TotalMenuCommentEditorClickListener(TotalMenuFragment totalMenuFragment) {
        this.f$0 = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0.onCommentCancelClick(view);
    }
}
