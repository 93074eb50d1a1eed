/*
 * Click listener whose only job is to pass the clicked view to onVideoCancelDialogOk on the
 * fragment given at construction.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationFragmentBackPressClickListener implements View.OnClickListener{
    public final DecorationFragment fragment;
    public DecorationFragmentBackPressClickListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onVideoCancelDialogOk(v);
    }
}
