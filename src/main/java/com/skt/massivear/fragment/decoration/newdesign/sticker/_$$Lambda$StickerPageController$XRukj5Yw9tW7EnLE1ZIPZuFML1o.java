package com.skt.massivear.fragment.decoration.newdesign.sticker;

/**
 * Runnable with no arguments. Running it calls the _lambda$initSearchView$4 step on the controller
 * captured at construction.
 */
public final class _$$Lambda$StickerPageController$XRukj5Yw9tW7EnLE1ZIPZuFML1o implements Runnable {
    public final StickerPageController f$0;

    public _$$Lambda$StickerPageController$XRukj5Yw9tW7EnLE1ZIPZuFML1o(StickerPageController stickerPageController) {
        this.f$0 = stickerPageController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.f$0._lambda$initSearchView$4$StickerPageController();
    }
}
