package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * The flag is captured once when the listener is built; every click passes that value, not one
 * read at click time.
 */
public final class _$$Lambda$NewDecorationFragment$zgucsaVScOprJXG_lRE5E8Dk6qM implements View.OnClickListener {
    public final NewDecorationFragment f$0;
    public final boolean f$1;

    public _$$Lambda$NewDecorationFragment$zgucsaVScOprJXG_lRE5E8Dk6qM(NewDecorationFragment newDecorationFragment, boolean flag) {
        this.f$0 = newDecorationFragment;
        this.f$1 = flag;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$showSavePopup$14$NewDecorationFragment(this.f$1, view);
    }
}
