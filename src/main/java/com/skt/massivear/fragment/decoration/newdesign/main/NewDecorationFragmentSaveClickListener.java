package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener whose only effect is the fragment call it makes with the view.
 */
public final class NewDecorationFragmentSaveClickListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentSaveClickListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSaveClick(view);
    }
}
