package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held fragment unchanged.
 */
public final class _$$Lambda$NewDecorationFragment$xrAdE3Q6_BN8bU9zo_IKjX2RSFw implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$xrAdE3Q6_BN8bU9zo_IKjX2RSFw(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$showTrimWarningPopup$22$NewDecorationFragment(view);
    }
}
