/*
 * RxJava Consumer that forwards each emitted value to onAddCommentsNext on the TotalMenuFragment
 * captured at construction, so the callback always runs against that one fragment.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final /* synthetic */ class TotalMenuAddCommentsConsumer implements Consumer {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuAddCommentsConsumer(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        // The cast assumes every emitted item is a retrofit2 Response; any other type throws
        // ClassCastException here.
        this.fragment.onAddCommentsNext((Response) obj);
    }
}
