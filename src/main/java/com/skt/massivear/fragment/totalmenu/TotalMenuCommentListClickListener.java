/*
 * Click listener that routes each click, with its view, to onCommentLeftClick on the
 * TotalMenuFragment captured at construction.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuCommentListClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuCommentListClickListener(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onCommentLeftClick(view);
    }
}
