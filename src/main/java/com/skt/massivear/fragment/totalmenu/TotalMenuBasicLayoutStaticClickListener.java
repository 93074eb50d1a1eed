/*
 * Stateless click listener, shared through the single INSTANCE, that calls the static
 * TotalMenuFragment.onTitleCloseClick with the clicked view; it holds no fragment reference.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

public final /* synthetic */ class TotalMenuBasicLayoutStaticClickListener implements View.OnClickListener {
    public static final /* synthetic */ TotalMenuBasicLayoutStaticClickListener INSTANCE = new TotalMenuBasicLayoutStaticClickListener();

    private /* synthetic */ TotalMenuBasicLayoutStaticClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TotalMenuFragment.onTitleCloseClick(view);
    }
}
