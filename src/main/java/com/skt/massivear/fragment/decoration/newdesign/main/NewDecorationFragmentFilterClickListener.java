package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener forwarding the clicked view to the held fragment; it keeps no other state.
 */
public final class NewDecorationFragmentFilterClickListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentFilterClickListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onFilterClick(view);
    }
}
