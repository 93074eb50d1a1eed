/*
 * RxJava error Consumer that casts the received object to Throwable and hands it to
 * onAddCommentsError on the TotalMenuFragment given to the constructor.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class TotalMenuAddCommentsErrorConsumer implements Consumer {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuAddCommentsErrorConsumer(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) throws Exception {
        this.fragment.onAddCommentsError((Throwable) obj);
    }
}
