package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.View;

/**
 * Click listener that passes the clicked view to the controller's onRootViewClick step.
 */
public final class StickerPageControllerRootClickListener implements View.OnClickListener {
    public final StickerPageController controller;

    public StickerPageControllerRootClickListener(StickerPageController stickerPageController) {
        this.controller = stickerPageController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.controller.onRootViewClick(view);
    }
}
