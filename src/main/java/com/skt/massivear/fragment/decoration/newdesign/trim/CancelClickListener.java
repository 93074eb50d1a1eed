package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * Cancel button: forwards every click to the controller's onInitClick1; keeps no state of its own.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final TrimPageController controller;

    public CancelClickListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onInitClick1(arg0);
    }

}
