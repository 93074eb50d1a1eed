package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held option manager.
 */
public final class StickerOptionManagerEditFlipClickListener implements View.OnClickListener {
    public final StickerOptionManager manager;

    public StickerOptionManagerEditFlipClickListener(StickerOptionManager stickerOptionManager) {
        this.manager = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.onEditFlipClick(view);
    }
}
