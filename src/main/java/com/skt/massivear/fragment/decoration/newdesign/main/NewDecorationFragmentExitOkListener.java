package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener whose whole effect is the fragment method it calls, which receives the clicked
 * view.
 */
public final class NewDecorationFragmentExitOkListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentExitOkListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onExitConfirm(view);
    }
}
