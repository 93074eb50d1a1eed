package com.skt.massivear.fragment.decoration.newdesign.timer;

import android.view.View;

/**
 * Forwards every click to the controller's onUndoClicked; this class keeps no state of its own.
 */
public final class InitClick2Listener implements View.OnClickListener {
    public final TimerPageController controller;

    public InitClick2Listener(final TimerPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onUndoClicked(arg0);
    }

}
