package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.View;

/**
 * Focus listener for the search view. It passes the view and its new focus state z straight
 * through.
 */
public final class StickerPageControllerSearchFocusListener implements View.OnFocusChangeListener {
    public final StickerPageController controller;

    public StickerPageControllerSearchFocusListener(StickerPageController stickerPageController) {
        this.controller = stickerPageController;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        this.controller.onSearchFocusChange(view, z);
    }
}
