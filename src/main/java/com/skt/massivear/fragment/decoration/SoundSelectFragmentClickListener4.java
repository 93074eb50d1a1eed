package com.skt.massivear.fragment.decoration;

import android.view.View;

/**
 * Forwards a click to the fragment's onOkClick, with the clicked view.
 */
public final class SoundSelectFragmentClickListener4 implements View.OnClickListener{
    public final SoundSelectFragment fragment;
    public SoundSelectFragmentClickListener4(SoundSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onOkClick(v);
    }
}
