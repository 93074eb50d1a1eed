package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener delegating to the option manager; it holds no other state.
 */
public final class _$$Lambda$StickerOptionManager$D5EpMRgegoUDobtQy0iibpvJYnQ implements View.OnClickListener {
    public final StickerOptionManager f$0;

    public _$$Lambda$StickerOptionManager$D5EpMRgegoUDobtQy0iibpvJYnQ(StickerOptionManager stickerOptionManager) {
        this.f$0 = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$1$StickerOptionManager(view);
    }
}
