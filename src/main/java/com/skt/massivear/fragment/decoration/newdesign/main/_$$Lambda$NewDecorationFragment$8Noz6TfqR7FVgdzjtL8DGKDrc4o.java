package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Holds no fragment, so one shared INSTANCE serves every view and keeps no fragment alive.
 */
public final class _$$Lambda$NewDecorationFragment$8Noz6TfqR7FVgdzjtL8DGKDrc4o implements View.OnClickListener {
    public static final _$$Lambda$NewDecorationFragment$8Noz6TfqR7FVgdzjtL8DGKDrc4o INSTANCE = new _$$Lambda$NewDecorationFragment$8Noz6TfqR7FVgdzjtL8DGKDrc4o();

    private _$$Lambda$NewDecorationFragment$8Noz6TfqR7FVgdzjtL8DGKDrc4o() {
    }

    @Override
    public final void onClick(View view) {
        NewDecorationFragment._lambda$showDecorationTutorial$23(view);
    }
}
