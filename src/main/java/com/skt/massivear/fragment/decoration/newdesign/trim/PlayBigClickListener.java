package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * Big play button: forwards every click to the controller's onPlayPauseClick5.
 */
public final class PlayBigClickListener implements View.OnClickListener {
    public final TrimPageController controller;

    public PlayBigClickListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onPlayPauseClick5(arg0);
    }

}
