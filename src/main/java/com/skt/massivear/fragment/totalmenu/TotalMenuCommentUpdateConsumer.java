/*
 * RxJava Consumer for a comment edit result. It passes the captured list position, the captured
 * previous string and the received Response to onUpdateCommentResponse on the adapter.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final /* synthetic */ class TotalMenuCommentUpdateConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter adapter;
    public final /* synthetic */ int position;
    /**
     * Kept beside the position so the response handler receives both values exactly as they were
     * when this consumer was created.
     */
    public final /* synthetic */ String previous;

    public /* synthetic */ TotalMenuCommentUpdateConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter, int i, String str) {
        this.adapter = totalMenuCommentRvAdapter;
        this.position = i;
        this.previous = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onUpdateCommentResponse(this.position, this.previous, (Response) obj);
    }
}
