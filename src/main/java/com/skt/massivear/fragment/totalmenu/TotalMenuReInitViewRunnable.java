/*
 * Runnable that, each time it runs, calls onReInitViewDelayed on the TotalMenuFragment captured at
 * construction.
 */
package com.skt.massivear.fragment.totalmenu;

public final /* synthetic */ class TotalMenuReInitViewRunnable implements Runnable {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuReInitViewRunnable(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.onReInitViewDelayed();
    }
}
