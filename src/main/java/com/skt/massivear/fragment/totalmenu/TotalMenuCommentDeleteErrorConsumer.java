package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

/**
 * Error path of the comment delete call; it receives the Throwable that ended the stream, after
 * which no success call follows.
 */
public final /* synthetic */ class TotalMenuCommentDeleteErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter f$0;

    public /* synthetic */ TotalMenuCommentDeleteErrorConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter) {
        this.f$0 = totalMenuCommentRvAdapter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$deleteCommentApi$4$TotalMenuCommentRvAdapter((Throwable) obj);
    }
}
