package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Click handler bound to one comment view holder; it keeps no item itself, so the holder's current
 * state decides what is acted on.
 */
public final /* synthetic */ class TotalMenuCommentHolderClickListenerC implements View.OnClickListener {
    public final /* synthetic */ TotalMenuCommentRvAdapter.CommentViewHolder f$0;

    public /* synthetic */ TotalMenuCommentHolderClickListenerC(TotalMenuCommentRvAdapter.CommentViewHolder commentViewHolder) {
        this.f$0 = commentViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0._lambda$new$2$TotalMenuCommentRvAdapter$CommentViewHolder(view);
    }
}
