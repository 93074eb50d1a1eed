package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Handles the delete call's result with the int and string captured at creation; any emission that
 * isn't a Response throws ClassCastException here.
 */
public final /* synthetic */ class TotalMenuCommentDeleteConsumer implements Consumer {
    public final /* synthetic */ TotalMenuCommentRvAdapter f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ String f$2;

    public /* synthetic */ TotalMenuCommentDeleteConsumer(TotalMenuCommentRvAdapter totalMenuCommentRvAdapter, int i, String str) {
        this.f$0 = totalMenuCommentRvAdapter;
        this.f$1 = i;
        this.f$2 = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$deleteCommentApi$3$TotalMenuCommentRvAdapter(this.f$1, this.f$2, (Response) obj);
    }
}
