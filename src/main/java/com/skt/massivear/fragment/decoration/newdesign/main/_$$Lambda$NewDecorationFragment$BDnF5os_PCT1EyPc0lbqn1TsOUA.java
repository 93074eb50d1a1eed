package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener whose whole effect is the fragment method it calls, which receives the clicked
 * view.
 */
public final class _$$Lambda$NewDecorationFragment$BDnF5os_PCT1EyPc0lbqn1TsOUA implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$BDnF5os_PCT1EyPc0lbqn1TsOUA(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$backPressAction$13$NewDecorationFragment(view);
    }
}
