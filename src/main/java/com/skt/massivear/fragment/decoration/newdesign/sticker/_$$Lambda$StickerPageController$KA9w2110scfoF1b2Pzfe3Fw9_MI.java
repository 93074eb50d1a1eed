package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.View;

/**
 * Focus listener for the search view. It passes the view and its new focus state z straight
 * through.
 */
public final class _$$Lambda$StickerPageController$KA9w2110scfoF1b2Pzfe3Fw9_MI implements View.OnFocusChangeListener {
    public final StickerPageController f$0;

    public _$$Lambda$StickerPageController$KA9w2110scfoF1b2Pzfe3Fw9_MI(StickerPageController stickerPageController) {
        this.f$0 = stickerPageController;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        this.f$0._lambda$initSearchView$2$StickerPageController(view, z);
    }
}
