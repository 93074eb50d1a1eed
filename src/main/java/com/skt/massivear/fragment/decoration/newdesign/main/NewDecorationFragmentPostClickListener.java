package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that delegates entirely to the held fragment with the clicked view.
 */
public final class NewDecorationFragmentPostClickListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentPostClickListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onPostClick(view);
    }
}
