package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that passes the view to the fragment; it adds no checks or state.
 */
public final class NewDecorationFragmentVColoringClickListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentVColoringClickListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onVColoringClick(view);
    }
}
