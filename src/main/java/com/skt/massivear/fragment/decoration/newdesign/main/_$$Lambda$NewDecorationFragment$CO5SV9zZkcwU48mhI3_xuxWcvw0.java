package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.KeyEvent;
import android.view.View;

public final class _$$Lambda$NewDecorationFragment$CO5SV9zZkcwU48mhI3_xuxWcvw0 implements View.OnKeyListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$CO5SV9zZkcwU48mhI3_xuxWcvw0(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    /**
     * The fragment's result is returned as is; under View.OnKeyListener, true consumes the key
     * event and false lets it continue.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return this.f$0._lambda$initBackButtonEvent$12$NewDecorationFragment(view, keyCode, keyEvent);
    }
}
