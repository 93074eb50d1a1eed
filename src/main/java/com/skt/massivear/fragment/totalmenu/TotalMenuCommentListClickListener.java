package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * One of two click handlers set by the comment list setup; this one and the toggle call different
 * fragment methods.
 */
public final /* synthetic */ class TotalMenuCommentListClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment f$0;

    public /* synthetic */ TotalMenuCommentListClickListener(TotalMenuFragment totalMenuFragment) {
        this.f$0 = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0.onCommentLeftClick(view);
    }
}
