/*
 * Runnable that, when run, passes the captured view to onViewpagerMeasured on the captured
 * TotalMenuFragment, letting the fragment handle that view at a later point.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuViewpagerResizeRunnable implements Runnable {
    public final /* synthetic */ TotalMenuFragment fragment;
    public final /* synthetic */ View view;

    public /* synthetic */ TotalMenuViewpagerResizeRunnable(TotalMenuFragment totalMenuFragment, View view) {
        this.fragment = totalMenuFragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.onViewpagerMeasured(this.view);
    }
}
