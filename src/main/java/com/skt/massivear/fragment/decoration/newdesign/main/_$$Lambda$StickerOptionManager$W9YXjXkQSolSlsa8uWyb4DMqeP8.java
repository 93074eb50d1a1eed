package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener passing the clicked view straight to the option manager.
 */
public final class _$$Lambda$StickerOptionManager$W9YXjXkQSolSlsa8uWyb4DMqeP8 implements View.OnClickListener {
    public final StickerOptionManager f$0;

    public _$$Lambda$StickerOptionManager$W9YXjXkQSolSlsa8uWyb4DMqeP8(StickerOptionManager stickerOptionManager) {
        this.f$0 = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$0$StickerOptionManager(view);
    }
}
