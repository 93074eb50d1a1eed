package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.View;

/**
 * Click listener that passes the clicked view to the controller's _lambda$initSearchView$3 step.
 */
public final class _$$Lambda$StickerPageController$cFDynjPG3tOkpntjNW_0mnfNKLc implements View.OnClickListener {
    public final StickerPageController f$0;

    public _$$Lambda$StickerPageController$cFDynjPG3tOkpntjNW_0mnfNKLc(StickerPageController stickerPageController) {
        this.f$0 = stickerPageController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0._lambda$initSearchView$3$StickerPageController(view);
    }
}
