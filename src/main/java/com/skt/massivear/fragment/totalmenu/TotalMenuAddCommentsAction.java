/*
 * Stateless RxJava Action that, when run, calls the static
 * TotalMenuFragment.onAddCommentsComplete. It holds no state, so the single shared INSTANCE can
 * serve every subscription.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Action;

public final /* synthetic */ class TotalMenuAddCommentsAction implements Action {
    public static final /* synthetic */ TotalMenuAddCommentsAction INSTANCE = new TotalMenuAddCommentsAction();

    private /* synthetic */ TotalMenuAddCommentsAction() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        TotalMenuFragment.onAddCommentsComplete();
    }
}
