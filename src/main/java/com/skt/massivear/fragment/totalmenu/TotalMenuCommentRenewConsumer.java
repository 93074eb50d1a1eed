/*
 * RxJava Consumer that, on receiving a Response, calls onRenewIsMyResponse on the view-pager
 * adapter. It passes along the comment id and the CommentRenewListener it captured at
 * construction.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final /* synthetic */ class TotalMenuCommentRenewConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentViewPagerAdapter adapter;
    public final /* synthetic */ String commentId;
    /**
     * Travels with this request, so the adapter's handler receives the listener belonging to the
     * caller that created this consumer.
     */
    public final /* synthetic */ CommentRenewListener listener;

    public /* synthetic */ TotalMenuCommentRenewConsumer(TotalMenuCommentViewPagerAdapter totalMenuCommentViewPagerAdapter, String str, CommentRenewListener commentRenewListener) {
        this.adapter = totalMenuCommentViewPagerAdapter;
        this.commentId = str;
        this.listener = commentRenewListener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onRenewIsMyResponse(this.commentId, this.listener, (Response) obj);
    }
}
