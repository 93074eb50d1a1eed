/*
 * Click listener for one comment entry. It keeps the TotalMenuCommentRvAdapter$CommentViewHolder$1
 * instance and the SocialBattleCommentsItem it was created for, and on each click calls that
 * owner's _lambda$reportClick$0$TotalMenuCommentRvAdapter$CommentViewHolder$1 with the item and
 * the clicked view.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

import com.skt.massivear.api.model.receive.SocialBattleCommentsItem;

public final /* synthetic */ class TotalMenuCommentReportClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuCommentRvAdapter$CommentViewHolder$1 owner;
    /**
     * Captured at construction, so every click passes this exact item instead of reading one from
     * the view.
     */
    public final /* synthetic */ SocialBattleCommentsItem commentItem;

    public /* synthetic */ TotalMenuCommentReportClickListener(TotalMenuCommentRvAdapter$CommentViewHolder$1 totalMenuCommentRvAdapter$CommentViewHolder$1, SocialBattleCommentsItem socialBattleCommentsItem) {
        this.owner = totalMenuCommentRvAdapter$CommentViewHolder$1;
        this.commentItem = socialBattleCommentsItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner._lambda$reportClick$0$TotalMenuCommentRvAdapter$CommentViewHolder$1(this.commentItem, view);
    }
}
