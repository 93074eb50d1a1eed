package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener forwarding the clicked view to the held fragment; it keeps no other state.
 */
public final class _$$Lambda$NewDecorationFragment$HnTcKXvWdjIeMlF7rP2oZ3i6Z0k implements View.OnClickListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$HnTcKXvWdjIeMlF7rP2oZ3i6Z0k(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$4$NewDecorationFragment(view);
    }
}
