package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

/**
 * Error path of the comment update call; the cast relies on RxJava passing only Throwables to
 * onError.
 */
public final /* synthetic */ class TotalMenuCommentUpdateErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter f$0;

    public /* synthetic */ TotalMenuCommentUpdateErrorConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter) {
        this.f$0 = totalMenuCommentRvAdapter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$updateCommentApi$1$TotalMenuCommentRvAdapter((Throwable) obj);
    }
}
