/*
 * RxJava Consumer for a comment deletion result. It captures the adapter, a list position and a
 * comment id at creation, then passes all three with the received Response to
 * onDeleteCommentResponse.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final /* synthetic */ class TotalMenuCommentDeleteConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter adapter;
    /**
     * Fixed at construction, so the handler receives the position as it was when this consumer was
     * created, even if the list changed before the response arrived.
     */
    public final /* synthetic */ int position;
    public final /* synthetic */ String commentId;

    public /* synthetic */ TotalMenuCommentDeleteConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter, int i, String str) {
        this.adapter = totalMenuCommentRvAdapter;
        this.position = i;
        this.commentId = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onDeleteCommentResponse(this.position, this.commentId, (Response) obj);
    }
}
