package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.View;

/**
 * Click listener that passes the clicked view to the controller's onCancelClick step.
 */
public final class StickerPageControllerCancelClickListener implements View.OnClickListener {
    public final StickerPageController controller;

    public StickerPageControllerCancelClickListener(StickerPageController stickerPageController) {
        this.controller = stickerPageController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.controller.onCancelClick(view);
    }
}
