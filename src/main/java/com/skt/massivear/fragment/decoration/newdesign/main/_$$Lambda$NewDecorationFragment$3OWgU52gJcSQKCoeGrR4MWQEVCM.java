package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that hands the clicked view straight to the held fragment; it does no work of its
 * own.
 */
public final class _$$Lambda$NewDecorationFragment$3OWgU52gJcSQKCoeGrR4MWQEVCM implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$3OWgU52gJcSQKCoeGrR4MWQEVCM(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$0$NewDecorationFragment(view);
    }
}
