package com.skt.massivear.fragment.decoration;

import android.view.View;

/**
 * Forwards a click to the fragment's onBackButtonClick, with the clicked view.
 */
public final class SoundSelectFragmentClickListener2 implements View.OnClickListener {
    public final SoundSelectFragment fragment;
    public SoundSelectFragmentClickListener2(SoundSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onBackButtonClick(v);
    }
}
