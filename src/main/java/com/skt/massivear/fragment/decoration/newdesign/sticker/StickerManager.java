/*
 * A lazily created, single shared holder of the StickerPageController that sticker taps use;
 * getStickerPageController returns null until init is called.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

public class StickerManager {
    private static StickerManager instance;

    private StickerPageController stickerPageController;

    private StickerManager() {
    }

    public static StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }

        return instance;
    }

    public StickerPageController getStickerPageController() {
        return stickerPageController;
    }

    /**
     * A later call replaces the stored controller.
     */
    public void init(StickerPageController stickerPageController) {
        this.stickerPageController = stickerPageController;
    }
}
