package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * Save button: forwards every click to the controller's onInitClick0; keeps no state of its own.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final TrimPageController controller;

    public SaveClickListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onInitClick0(arg0);
    }

}
