package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Click handler tied to one comment view holder; holding no item, it acts on whatever the holder
 * currently shows.
 */
public final /* synthetic */ class TotalMenuCommentHolderClickListenerB implements View.OnClickListener {
    public final /* synthetic */ TotalMenuCommentRvAdapter.CommentViewHolder f$0;

    public /* synthetic */ TotalMenuCommentHolderClickListenerB(TotalMenuCommentRvAdapter.CommentViewHolder commentViewHolder) {
        this.f$0 = commentViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0._lambda$new$1$TotalMenuCommentRvAdapter$CommentViewHolder(view);
    }
}
