package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.KeyEvent;
import android.view.View;

public final class StickerPageControllerBackKeyListener implements View.OnKeyListener {
    public final StickerPageController controller;

    public StickerPageControllerBackKeyListener(StickerPageController stickerPageController) {
        this.controller = stickerPageController;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // The result is returned unchanged. On Android, true consumes the key event and false lets
        // it propagate further.
        return this.controller.onBackKey(view, i, keyEvent);
    }
}
