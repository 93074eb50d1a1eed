/*
 * Runnable that calls onHideAnimationEnd on the TotalMenuFragment captured at construction, each
 * time it is run.
 */
package com.skt.massivear.fragment.totalmenu;

public final /* synthetic */ class TotalMenuHideAnimationRunnable implements Runnable {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuHideAnimationRunnable(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.onHideAnimationEnd();
    }
}
