package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that passes the view to the fragment; it adds no checks or state.
 */
public final class _$$Lambda$NewDecorationFragment$TjnHHpvdQwsN_niPRRQOYZvdPCo implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$TjnHHpvdQwsN_niPRRQOYZvdPCo(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$7$NewDecorationFragment(view);
    }
}
