/*
 * Click listener that passes each clicked view to onPhotoCancelDialogOk on the DecorationFragment
 * captured when the listener was built.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationFragmentBackPressSecondClickListener implements View.OnClickListener{
    public final DecorationFragment fragment;
    public DecorationFragmentBackPressSecondClickListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onPhotoCancelDialogOk(v);
    }
}
