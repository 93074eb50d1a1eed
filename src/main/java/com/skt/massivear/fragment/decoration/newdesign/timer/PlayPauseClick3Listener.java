package com.skt.massivear.fragment.decoration.newdesign.timer;

import android.view.View;

/**
 * Forwards every click to the controller's onPlayMiniClicked; this class keeps no state of its
 * own.
 */
public final class PlayPauseClick3Listener implements View.OnClickListener {
    public final TimerPageController controller;

    public PlayPauseClick3Listener(final TimerPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onPlayMiniClicked(arg0);
    }

}
