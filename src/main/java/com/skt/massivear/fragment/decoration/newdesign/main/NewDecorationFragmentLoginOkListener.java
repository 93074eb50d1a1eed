package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener forwarding the clicked view to the held fragment, which stays referenced
 * meanwhile.
 */
public final class NewDecorationFragmentLoginOkListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentLoginOkListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onLoginPopupOk(view);
    }
}
