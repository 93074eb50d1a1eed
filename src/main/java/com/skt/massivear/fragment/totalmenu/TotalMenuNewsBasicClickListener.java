package com.skt.massivear.fragment.totalmenu;

import android.view.View;

/**
 * Click handler from the news basic layout setup; unlike the static touch handler, it needs the
 * fragment.
 */
public final /* synthetic */ class TotalMenuNewsBasicClickListener implements View.OnClickListener {
    public final /* synthetic */ TotalMenuNewsFragment f$0;

    public /* synthetic */ TotalMenuNewsBasicClickListener(TotalMenuNewsFragment totalMenuNewsFragment) {
        this.f$0 = totalMenuNewsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0._lambda$setBasicLayoutFunction$2$TotalMenuNewsFragment(view);
    }
}
