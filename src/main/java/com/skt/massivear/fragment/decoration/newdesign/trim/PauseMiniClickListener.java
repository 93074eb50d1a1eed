package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * Small pause icon: forwards every click to the controller's onPlayPauseClick4.
 */
public final class PauseMiniClickListener implements View.OnClickListener {
    public final TrimPageController controller;

    public PauseMiniClickListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onPlayPauseClick4(arg0);
    }

}
