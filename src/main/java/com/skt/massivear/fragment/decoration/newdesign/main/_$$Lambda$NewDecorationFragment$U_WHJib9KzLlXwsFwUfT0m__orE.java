package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that only forwards the clicked view to the held fragment.
 */
public final class _$$Lambda$NewDecorationFragment$U_WHJib9KzLlXwsFwUfT0m__orE implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$U_WHJib9KzLlXwsFwUfT0m__orE(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$1$NewDecorationFragment(view);
    }
}
