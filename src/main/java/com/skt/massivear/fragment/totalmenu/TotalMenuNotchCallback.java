package com.skt.massivear.fragment.totalmenu;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

/**
 * Receives the notch screen query result; the view captured at creation is handed back with it,
 * since the result carries only the notch info.
 */
public final /* synthetic */ class TotalMenuNotchCallback implements INotchScreen.NotchScreenCallback {
    public final /* synthetic */ TotalMenuFragment f$0;
    public final /* synthetic */ View f$1;

    public /* synthetic */ TotalMenuNotchCallback(TotalMenuFragment totalMenuFragment, View view) {
        this.f$0 = totalMenuFragment;
        this.f$1 = view;
    }

    @Override // com.smarx.notchlib.INotchScreen.NotchScreenCallback
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        this.f$0.onNotchInfo(this.f$1, notchScreenInfo);
    }
}
