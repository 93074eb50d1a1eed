/*
 * Key listener that passes the view, the key code and the KeyEvent to onBackKey on the captured
 * TotalMenuNewsFragment and returns its result; true tells Android the key event was handled.
 */
package com.skt.massivear.fragment.totalmenu;

import android.view.KeyEvent;
import android.view.View;

public final /* synthetic */ class TotalMenuNewsKeyListener implements View.OnKeyListener {
    public final /* synthetic */ TotalMenuNewsFragment fragment;

    public /* synthetic */ TotalMenuNewsKeyListener(TotalMenuNewsFragment totalMenuNewsFragment) {
        this.fragment = totalMenuNewsFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.fragment.onBackKey(view, i, keyEvent);
    }
}
