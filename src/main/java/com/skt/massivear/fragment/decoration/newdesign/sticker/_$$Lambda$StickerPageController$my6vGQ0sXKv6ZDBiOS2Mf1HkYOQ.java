package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.KeyEvent;
import android.view.View;

public final class _$$Lambda$StickerPageController$my6vGQ0sXKv6ZDBiOS2Mf1HkYOQ implements View.OnKeyListener {
    public final StickerPageController f$0;

    public _$$Lambda$StickerPageController$my6vGQ0sXKv6ZDBiOS2Mf1HkYOQ(StickerPageController stickerPageController) {
        this.f$0 = stickerPageController;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // The result is returned unchanged. On Android, true consumes the key event and false lets
        // it propagate further.
        return this.f$0._lambda$initBackButtonEvent$1$StickerPageController(view, i, keyEvent);
    }
}
