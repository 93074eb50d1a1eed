/*
 * Stateless RxJava Action, shared through INSTANCE, that runs the static
 * TotalMenuCommentRvAdapter.onDeleteCommentComplete each time it is run.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Action;

public final /* synthetic */ class TotalMenuCommentDeleteAction implements Action {
    public static final /* synthetic */ TotalMenuCommentDeleteAction INSTANCE = new TotalMenuCommentDeleteAction();

    private /* synthetic */ TotalMenuCommentDeleteAction() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        TotalMenuCommentRvAdapter.onDeleteCommentComplete();
    }
}
