/*
 * Stateless RxJava Action, shared through INSTANCE, that calls the static
 * TotalMenuCommentRvAdapter.onUpdateCommentComplete when run; it holds no adapter reference.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Action;

public final /* synthetic */ class TotalMenuCommentUpdateCompleteAction implements Action {
    public static final /* synthetic */ TotalMenuCommentUpdateCompleteAction INSTANCE = new TotalMenuCommentUpdateCompleteAction();

    private /* synthetic */ TotalMenuCommentUpdateCompleteAction() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        TotalMenuCommentRvAdapter.onUpdateCommentComplete();
    }
}
