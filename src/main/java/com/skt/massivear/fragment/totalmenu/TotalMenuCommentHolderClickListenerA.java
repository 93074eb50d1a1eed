/*
 * Click listener tied to one CommentViewHolder. Each click on its view is forwarded, with that
 * view, to the holder's onEtcClick, so the handler acts on that holder and no other.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuCommentHolderClickListenerA implements View.OnClickListener {
    public final /* synthetic */ TotalMenuCommentRvAdapter.CommentViewHolder holder;

    public /* synthetic */ TotalMenuCommentHolderClickListenerA(TotalMenuCommentRvAdapter.CommentViewHolder commentViewHolder) {
        this.holder = commentViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.holder.onEtcClick(view);
    }
}
