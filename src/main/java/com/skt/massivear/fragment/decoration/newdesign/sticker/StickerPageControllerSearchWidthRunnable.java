package com.skt.massivear.fragment.decoration.newdesign.sticker;

/**
 * Runnable with no arguments. Running it calls the readSearchViewWidth step on the controller
 * captured at construction.
 */
public final class StickerPageControllerSearchWidthRunnable implements Runnable {
    public final StickerPageController controller;

    public StickerPageControllerSearchWidthRunnable(StickerPageController stickerPageController) {
        this.controller = stickerPageController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.controller.readSearchViewWidth();
    }
}
