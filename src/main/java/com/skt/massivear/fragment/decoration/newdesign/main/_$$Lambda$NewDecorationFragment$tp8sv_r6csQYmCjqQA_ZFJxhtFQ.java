package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener whose only effect is the fragment call it makes with the view.
 */
public final class _$$Lambda$NewDecorationFragment$tp8sv_r6csQYmCjqQA_ZFJxhtFQ implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$tp8sv_r6csQYmCjqQA_ZFJxhtFQ(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$6$NewDecorationFragment(view);
    }
}
