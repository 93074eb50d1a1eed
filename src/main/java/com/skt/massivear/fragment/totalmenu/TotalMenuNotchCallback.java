/*
 * Notch library callback. Once notch information arrives in onResult, it passes the captured view
 * and the NotchScreenInfo to onNotchInfo on the TotalMenuFragment, so the fragment receives the
 * view this callback was created for.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

public final /* synthetic */ class TotalMenuNotchCallback implements INotchScreen.NotchScreenCallback {
    public final /* synthetic */ TotalMenuFragment fragment;
    public final /* synthetic */ View view;

    public /* synthetic */ TotalMenuNotchCallback(TotalMenuFragment totalMenuFragment, View view) {
        this.fragment = totalMenuFragment;
        this.view = view;
    }

    @Override // com.smarx.notchlib.INotchScreen.NotchScreenCallback
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        this.fragment.onNotchInfo(this.view, notchScreenInfo);
    }
}
