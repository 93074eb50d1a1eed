package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener forwarding the clicked view to the held fragment, which stays referenced
 * meanwhile.
 */
public final class _$$Lambda$NewDecorationFragment$MYk45HWwms_H0azTe5M0Dy0UsMg implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$MYk45HWwms_H0azTe5M0Dy0UsMg(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$postLoginCheck$9$NewDecorationFragment(view);
    }
}
