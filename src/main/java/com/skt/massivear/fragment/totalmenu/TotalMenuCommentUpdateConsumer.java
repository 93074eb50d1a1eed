package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Success handler for the comment update; a Retrofit Response is emitted for non-2xx statuses too,
 * so those reach this path, not the error consumer.
 */
public final /* synthetic */ class TotalMenuCommentUpdateConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter adapter;

    public /* synthetic */ TotalMenuCommentUpdateConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter) {
        this.adapter = totalMenuCommentRvAdapter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.adapter.onUpdateCommentResponse((Response) obj);
    }
}
