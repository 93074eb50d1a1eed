package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that delegates entirely to the held fragment with the clicked view.
 */
public final class _$$Lambda$NewDecorationFragment$XqJIQS1umSnNm5RhF4KothLZoyk implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$XqJIQS1umSnNm5RhF4KothLZoyk(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$8$NewDecorationFragment(view);
    }
}
