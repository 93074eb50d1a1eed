/*
 * Click listener that passes each clicked view to onContentsNoticeOk on the DecorationFragment
 * given at construction.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationFragmentNoticePopupClickListener implements View.OnClickListener {
    public final DecorationFragment fragment;
    public DecorationFragmentNoticePopupClickListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onContentsNoticeOk(v);
    }
}
