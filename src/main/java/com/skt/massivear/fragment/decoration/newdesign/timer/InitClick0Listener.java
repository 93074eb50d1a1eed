package com.skt.massivear.fragment.decoration.newdesign.timer;

import android.view.View;

/**
 * Forwards every click to the controller's onSaveClicked; this class keeps no state of its own.
 */
public final class InitClick0Listener implements View.OnClickListener {
    public final TimerPageController controller;

    public InitClick0Listener(final TimerPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onSaveClicked(arg0);
    }

}
