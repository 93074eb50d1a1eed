/*
 * Receives the notch-screen result from the notch library and hands it, with the view captured at
 * construction, to NewDecorationFragment.applyNotchMargin.
 */
package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

public final class NewDecorationFragmentNotchCallback implements INotchScreen.NotchScreenCallback {
    /**
     * Set once in the constructor, so every result is applied to this same view.
     */
    public final View topLayout;

    public NewDecorationFragmentNotchCallback(View view) {
        this.topLayout = view;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        NewDecorationFragment.applyNotchMargin(this.topLayout, notchScreenInfo);
    }
}
