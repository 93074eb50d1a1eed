/*
 * RxJava error Consumer that casts the received object to Throwable and forwards it to
 * onDeleteCommentError on the TotalMenuCommentRvAdapter captured at construction. Unlike the
 * success consumer, it carries no position or id.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class TotalMenuCommentDeleteErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter adapter;

    public /* synthetic */ TotalMenuCommentDeleteErrorConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter) {
        this.adapter = totalMenuCommentRvAdapter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onDeleteCommentError((Throwable) obj);
    }
}
