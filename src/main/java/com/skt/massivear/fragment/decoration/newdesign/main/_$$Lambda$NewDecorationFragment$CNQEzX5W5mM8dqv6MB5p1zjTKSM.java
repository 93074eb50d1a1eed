package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

/**
 * Notch callback that holds only a view, not the fragment. The static handler receives that view
 * together with each result.
 */
public final class _$$Lambda$NewDecorationFragment$CNQEzX5W5mM8dqv6MB5p1zjTKSM implements INotchScreen.NotchScreenCallback {
    public final View f$0;

    public _$$Lambda$NewDecorationFragment$CNQEzX5W5mM8dqv6MB5p1zjTKSM(View view) {
        this.f$0 = view;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        NewDecorationFragment._lambda$initNotch$11(this.f$0, notchScreenInfo);
    }
}
