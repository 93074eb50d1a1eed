package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

/**
 * Error path of the comment update call; the cast relies on RxJava passing only Throwables to
 * onError.
 */
public final /* synthetic */ class TotalMenuCommentUpdateErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter adapter;

    public /* synthetic */ TotalMenuCommentUpdateErrorConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter) {
        this.adapter = totalMenuCommentRvAdapter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onUpdateCommentError((Throwable) obj);
    }
}
