package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * Taps on the sheet: forwards every click to the controller's onPlayPauseClick6.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final TrimPageController controller;

    public ScreenClickListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onPlayPauseClick6(arg0);
    }

}
