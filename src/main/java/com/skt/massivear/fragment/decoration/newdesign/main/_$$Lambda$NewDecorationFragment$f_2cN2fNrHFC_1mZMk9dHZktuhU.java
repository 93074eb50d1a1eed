package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * The string is fixed at creation. Each click passes it first, then the clicked view.
 */
public final class _$$Lambda$NewDecorationFragment$f_2cN2fNrHFC_1mZMk9dHZktuhU implements View.OnClickListener {
    public final NewDecorationFragment f$0;
    public final String f$1;

    public _$$Lambda$NewDecorationFragment$f_2cN2fNrHFC_1mZMk9dHZktuhU(NewDecorationFragment newDecorationFragment, String str) {
        this.f$0 = newDecorationFragment;
        this.f$1 = str;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$setContentsNoticePopup$20$NewDecorationFragment(this.f$1, view);
    }
}
