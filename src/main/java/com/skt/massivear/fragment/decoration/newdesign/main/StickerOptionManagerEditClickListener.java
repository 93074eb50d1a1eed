package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener whose whole effect is the option manager call it makes.
 */
public final class StickerOptionManagerEditClickListener implements View.OnClickListener {
    public final StickerOptionManager manager;

    public StickerOptionManagerEditClickListener(StickerOptionManager stickerOptionManager) {
        this.manager = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.manager.onEditClick(view);
    }
}
