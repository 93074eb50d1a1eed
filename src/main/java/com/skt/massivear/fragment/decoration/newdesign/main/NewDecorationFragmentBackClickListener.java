package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener delegating to the held fragment with the clicked view.
 */
public final class NewDecorationFragmentBackClickListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentBackClickListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackClick(view);
    }
}
