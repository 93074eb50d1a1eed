package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that delegates to the fragment, passing the clicked view unchanged.
 */
public final class _$$Lambda$NewDecorationFragment$r6_fQa7Ljy_JusCwU0t6M_EEv4M implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$r6_fQa7Ljy_JusCwU0t6M_EEv4M(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$2$NewDecorationFragment(view);
    }
}
