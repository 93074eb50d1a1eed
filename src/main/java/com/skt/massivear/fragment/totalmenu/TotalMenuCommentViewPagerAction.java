/*
 * RxJava Action that, when run, passes the TotalMenuCommentViewPagerAdapter captured at
 * construction to the adapter's static _lambda$yPSl64XAq9ay3pyDI4ezKaC5_oc method.
 */
package com.skt.massivear.fragment.totalmenu;

import io.reactivex.functions.Action;

public final /* synthetic */ class TotalMenuCommentViewPagerAction implements Action {
    public final /* synthetic */ TotalMenuCommentViewPagerAdapter adapter;

    public /* synthetic */ TotalMenuCommentViewPagerAction(TotalMenuCommentViewPagerAdapter totalMenuCommentViewPagerAdapter) {
        this.adapter = totalMenuCommentViewPagerAdapter;
    }

    /**
     * Declares no checked exception, which narrows Action.run, so code calling it directly through
     * this class needs no try block.
     */
    @Override // io.reactivex.functions.Action
    public final void run() {
        TotalMenuCommentViewPagerAdapter._lambda$yPSl64XAq9ay3pyDI4ezKaC5_oc(this.adapter);
    }
}
