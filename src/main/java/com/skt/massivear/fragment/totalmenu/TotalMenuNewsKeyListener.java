package com.skt.massivear.fragment.totalmenu;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener set by the back button setup; it receives every key, both down and up, and true
 * marks the key consumed.
 */
public final /* synthetic */ class TotalMenuNewsKeyListener implements View.OnKeyListener {
    public final /* synthetic */ TotalMenuNewsFragment f$0;

    public /* synthetic */ TotalMenuNewsKeyListener(TotalMenuNewsFragment totalMenuNewsFragment) {
        this.f$0 = totalMenuNewsFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.f$0._lambda$initBackButtonEvent$3$TotalMenuNewsFragment(view, i, keyEvent);
    }
}
