/*
 * Notch-screen callback that holds one View. When INotchScreen reports its NotchScreenInfo, the
 * callback passes both to the static SoundSelectFragment.applyNotchMargin.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

public final class SoundSelectFragmentNotchCallback implements INotchScreen.NotchScreenCallback{
    public final View view;
    public SoundSelectFragmentNotchCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        SoundSelectFragment.applyNotchMargin(this.view, notchScreenInfo);
    }
}
