package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener delegating to the held fragment with the clicked view.
 */
public final class _$$Lambda$NewDecorationFragment$zI4B_cIHLNPe0Ok_RxLlss_E1FY implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$zI4B_cIHLNPe0Ok_RxLlss_E1FY(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$5$NewDecorationFragment(view);
    }
}
