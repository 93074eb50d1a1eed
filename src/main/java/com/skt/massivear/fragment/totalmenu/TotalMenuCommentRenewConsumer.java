package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success path of the renew call; the string and listener are captured when the request is made,
 * so the reply is matched to that request rather than later state.
 */
public final /* synthetic */ class TotalMenuCommentRenewConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentViewPagerAdapter f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ CommentRenewListener f$2;

    public /* synthetic */ TotalMenuCommentRenewConsumer(TotalMenuCommentViewPagerAdapter totalMenuCommentViewPagerAdapter, String str, CommentRenewListener commentRenewListener) {
        this.f$0 = totalMenuCommentViewPagerAdapter;
        this.f$1 = str;
        this.f$2 = commentRenewListener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$renewIsMy$0$TotalMenuCommentViewPagerAdapter(this.f$1, this.f$2, (Response) obj);
    }
}
