package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Click handler set during news data setup; it holds the fragment, keeping it reachable while
 * attached to a view.
 */
public final /* synthetic */ class TotalMenuNewsInitDataClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuNewsFragment f$0;

    public /* synthetic */ TotalMenuNewsInitDataClickListener(TotalMenuNewsFragment totalMenuNewsFragment) {
        this.f$0 = totalMenuNewsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0._lambda$initDataSet$0$TotalMenuNewsFragment(view);
    }
}
