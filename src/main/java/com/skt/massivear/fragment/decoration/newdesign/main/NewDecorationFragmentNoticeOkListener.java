package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * The string is fixed at creation. Each click passes it first, then the clicked view.
 */
public final class NewDecorationFragmentNoticeOkListener implements View.OnClickListener {
    public final NewDecorationFragment fragment;
    public final String type;

    public NewDecorationFragmentNoticeOkListener(NewDecorationFragment newDecorationFragment, String str) {
        this.fragment = newDecorationFragment;
        this.type = str;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onContentsNoticeOk(this.type, view);
    }
}
