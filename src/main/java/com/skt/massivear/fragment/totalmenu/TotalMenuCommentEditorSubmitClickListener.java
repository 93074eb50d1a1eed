/*
 * Click listener that forwards each click, with its view, to onCommentWriteClick on the
 * TotalMenuFragment given at construction.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuCommentEditorSubmitClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuCommentEditorSubmitClickListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onCommentWriteClick(view);
    }
}
