package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * Small play icon: forwards every click to the controller's onPlayPauseClick3.
 */
public final class PlayMiniClickListener implements View.OnClickListener {
    public final TrimPageController controller;

    public PlayMiniClickListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onPlayPauseClick3(arg0);
    }

}
