package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held fragment and does nothing else.
 */
public final class NewDecorationFragmentTextClickListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentTextClickListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onTextClick(view);
    }
}
