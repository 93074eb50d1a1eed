package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * Undo button: forwards every click to the controller's onInitClick2; keeps no state of its own.
 */
public final class UndoClickListener implements View.OnClickListener {
    public final TrimPageController controller;

    public UndoClickListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onInitClick2(arg0);
    }

}
