/*
 * Key listener that passes every key event, with its view and key code, to
 * SoundSelectFragment.onBackKey. It returns that result as whether Android treats the event as
 * consumed.
 */
package com.skt.massivear.fragment.decoration;

import android.view.KeyEvent;
import android.view.View;

public final class SoundSelectFragmentBackButtonKeyListener implements View.OnKeyListener {
    public final SoundSelectFragment fragment;
    public SoundSelectFragmentBackButtonKeyListener(SoundSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return this.fragment.onBackKey(v, keyCode, event);
    }
}
