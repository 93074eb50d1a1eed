package com.skt.massivear.fragment.decoration.newdesign.timer;

import android.view.View;

/**
 * Forwards every click to the controller's resetTrimToFullRange; this class keeps no state of its own.
 */
public final class UndoClick9Listener implements View.OnClickListener {
    public final TimerPageController controller;

    public UndoClick9Listener(final TimerPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.resetTrimToFullRange(arg0);
    }

}
