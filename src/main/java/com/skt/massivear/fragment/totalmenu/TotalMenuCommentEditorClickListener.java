/*
 * Click listener that forwards each click to onCommentCancelClick on the TotalMenuFragment passed
 * to the constructor, handing over the clicked view unchanged.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuCommentEditorClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuCommentEditorClickListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onCommentCancelClick(view);
    }
}
