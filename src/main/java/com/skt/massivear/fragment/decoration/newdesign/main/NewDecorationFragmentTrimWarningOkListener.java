package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held fragment unchanged.
 */
public final class NewDecorationFragmentTrimWarningOkListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentTrimWarningOkListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onTrimWarningConfirm(view);
    }
}
