package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held fragment and does nothing else.
 */
public final class _$$Lambda$NewDecorationFragment$nLN2LWxhFBQJBXg1Wa9qkc9WucE implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$nLN2LWxhFBQJBXg1Wa9qkc9WucE(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$3$NewDecorationFragment(view);
    }
}
