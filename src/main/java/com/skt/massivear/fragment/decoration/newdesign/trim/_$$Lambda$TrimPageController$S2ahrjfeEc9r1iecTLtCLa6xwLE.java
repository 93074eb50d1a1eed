/*
 * Key listener bound to one TrimPageController; each key event's view, key code and KeyEvent go to
 * _lambda$initBackButtonEvent$7$TrimPageController, and its boolean result is returned from onKey
 * as the handled flag.
 */
package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.KeyEvent;
import android.view.View;

public final class _$$Lambda$TrimPageController$S2ahrjfeEc9r1iecTLtCLa6xwLE implements View.OnKeyListener {
    public final TrimPageController f$0;

    public _$$Lambda$TrimPageController$S2ahrjfeEc9r1iecTLtCLa6xwLE(TrimPageController trimPageController) {
        this.f$0 = trimPageController;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.f$0._lambda$initBackButtonEvent$7$TrimPageController(view, i, keyEvent);
    }
}
