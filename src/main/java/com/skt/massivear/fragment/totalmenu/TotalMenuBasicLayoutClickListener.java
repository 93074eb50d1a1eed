package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Click handler from the fragment's basic layout setup; unlike the shared static one, it needs the
 * fragment instance.
 */
public final /* synthetic */ class TotalMenuBasicLayoutClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuFragment f$0;

    public /* synthetic */ TotalMenuBasicLayoutClickListener(TotalMenuFragment totalMenuFragment) {
        this.f$0 = totalMenuFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0.onScrollToTopClick(view);
    }
}
