package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener that forwards the clicked view to the held option manager.
 */
public final class _$$Lambda$StickerOptionManager$8Ya3KjU6cxIX4VIfWn5V71awqEQ implements View.OnClickListener {
    public final StickerOptionManager f$0;

    public _$$Lambda$StickerOptionManager$8Ya3KjU6cxIX4VIfWn5V71awqEQ(StickerOptionManager stickerOptionManager) {
        this.f$0 = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$3$StickerOptionManager(view);
    }
}
