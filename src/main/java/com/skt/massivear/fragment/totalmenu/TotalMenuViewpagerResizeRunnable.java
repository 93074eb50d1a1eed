package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Deferred pager resize; the view is captured at creation, so it resizes that view even if the
 * layout changed since.
 */
public final /* synthetic */ class TotalMenuViewpagerResizeRunnable implements Runnable {
    public final /* synthetic */ TotalMenuFragment f$0;
    public final /* synthetic */ View f$1;

    public /* synthetic */ TotalMenuViewpagerResizeRunnable(TotalMenuFragment totalMenuFragment, View view) {
        this.f$0 = totalMenuFragment;
        this.f$1 = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.f$0.onViewpagerMeasured(this.f$1);
    }
}
