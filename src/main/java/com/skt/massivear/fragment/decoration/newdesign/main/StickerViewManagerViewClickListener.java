package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held view manager.
 */
public final class StickerViewManagerViewClickListener implements View.OnClickListener {
    public final StickerViewManager manager;

    public StickerViewManagerViewClickListener(StickerViewManager stickerViewManager) {
        this.manager = stickerViewManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.onStickerViewClick(view);
    }
}
