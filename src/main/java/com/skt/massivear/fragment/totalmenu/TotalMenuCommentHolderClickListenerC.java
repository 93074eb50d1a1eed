/*
 * Click listener bound to a single CommentViewHolder that forwards every click, together with the
 * clicked view, to that holder's onEditWriteClick.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuCommentHolderClickListenerC implements View.OnClickListener {
    public final /* synthetic */ TotalMenuCommentRvAdapter.CommentViewHolder holder;

    public /* synthetic */ TotalMenuCommentHolderClickListenerC(TotalMenuCommentRvAdapter.CommentViewHolder commentViewHolder) {
        this.holder = commentViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.onEditWriteClick(view);
    }
}
