package com.skt.massivear.fragment.decoration.newdesign.trim;

import android.view.View;

/**
 * OK of the undo popup: forwards the click to the controller's onUndoClick9.
 */
public final class UndoOkListener implements View.OnClickListener {
    public final TrimPageController controller;

    public UndoOkListener(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View arg0) {
        controller.onUndoClick9(arg0);
    }

}
