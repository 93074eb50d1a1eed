package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.KeyEvent;
import android.view.View;

public final class NewDecorationFragmentBackKeyListener implements View.OnKeyListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentBackKeyListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    /**
     * The fragment's result is returned as is; under View.OnKeyListener, true consumes the key
     * event and false lets it continue.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return this.fragment.onBackKey(view, keyCode, keyEvent);
    }
}
