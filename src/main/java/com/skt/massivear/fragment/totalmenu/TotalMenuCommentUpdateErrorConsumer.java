/*
 * RxJava error Consumer that mirrors the update success consumer. It carries the same position and
 * previous string and passes them with the Throwable to onUpdateCommentError, so the error handler
 * sees the same context as the success handler.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class TotalMenuCommentUpdateErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter adapter;
    public final /* synthetic */ int position;
    public final /* synthetic */ String previous;

    public /* synthetic */ TotalMenuCommentUpdateErrorConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter, int i, String str) {
        this.adapter = totalMenuCommentRvAdapter;
        this.position = i;
        this.previous = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onUpdateCommentError(this.position, this.previous, (Throwable) obj);
    }
}
