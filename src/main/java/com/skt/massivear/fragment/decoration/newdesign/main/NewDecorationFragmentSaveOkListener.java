package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * The flag is captured once when the listener is built; every click passes that value, not one
 * read at click time.
 */
public final class NewDecorationFragmentSaveOkListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;
    public final boolean vColorRing;

    public NewDecorationFragmentSaveOkListener(NewDecorationFragment newDecorationFragment, boolean flag) {
        this.fragment = newDecorationFragment;
        this.vColorRing = flag;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSaveConfirm(this.vColorRing, view);
    }
}
