package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

/**
 * Error path of the renew call; the captured listener is passed along so the adapter method has
 * the caller's listener on failure as on success.
 */
public final /* synthetic */ class TotalMenuCommentRenewErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentViewPagerAdapter f$0;
    public final /* synthetic */ CommentRenewListener f$1;

    public /* synthetic */ TotalMenuCommentRenewErrorConsumer(TotalMenuCommentViewPagerAdapter totalMenuCommentViewPagerAdapter, CommentRenewListener commentRenewListener) {
        this.f$0 = totalMenuCommentViewPagerAdapter;
        this.f$1 = commentRenewListener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$renewIsMy$1$TotalMenuCommentViewPagerAdapter(this.f$1, (Throwable) obj);
    }
}
