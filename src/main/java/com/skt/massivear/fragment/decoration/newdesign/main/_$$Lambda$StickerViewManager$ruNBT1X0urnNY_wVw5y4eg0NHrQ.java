package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held view manager.
 */
public final class _$$Lambda$StickerViewManager$ruNBT1X0urnNY_wVw5y4eg0NHrQ implements View.OnClickListener {
    public final StickerViewManager f$0;

    public _$$Lambda$StickerViewManager$ruNBT1X0urnNY_wVw5y4eg0NHrQ(StickerViewManager stickerViewManager) {
        this.f$0 = stickerViewManager;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$0$StickerViewManager(view);
    }
}
