/*
 * RxJava error Consumer that pairs with the renew success consumer. It casts the received object
 * to Throwable and passes it, together with the captured CommentRenewListener, to
 * onRenewIsMyError, so the error path receives the same listener the success path would.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class TotalMenuCommentRenewErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentViewPagerAdapter adapter;
    public final /* synthetic */ CommentRenewListener listener;

    public /* synthetic */ TotalMenuCommentRenewErrorConsumer(TotalMenuCommentViewPagerAdapter totalMenuCommentViewPagerAdapter, CommentRenewListener commentRenewListener) {
        this.adapter = totalMenuCommentViewPagerAdapter;
        this.listener = commentRenewListener;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onRenewIsMyError(this.listener, (Throwable) obj);
    }
}
