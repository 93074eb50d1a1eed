package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener passing the clicked view straight to the option manager.
 */
public final class StickerOptionManagerTimerClickListener implements View.OnClickListener {
    public final StickerOptionManager manager;

    public StickerOptionManagerTimerClickListener(StickerOptionManager stickerOptionManager) {
        this.manager = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.onTimerClick(view);
    }
}
