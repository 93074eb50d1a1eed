package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener delegating to the option manager; it holds no other state.
 */
public final class StickerOptionManagerTimerFlipClickListener implements View.OnClickListener {
    public final StickerOptionManager manager;

    public StickerOptionManagerTimerFlipClickListener(StickerOptionManager stickerOptionManager) {
        this.manager = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.onTimerFlipClick(view);
    }
}
