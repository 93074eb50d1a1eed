package com.skt.massivear.fragment.decoration.newdesign.main;

import android.view.View;

/**
 * Click listener whose whole effect is the option manager call it makes.
 */
public final class _$$Lambda$StickerOptionManager$G6Krit64cAqmJzWbMbC3_ZIrptA implements View.OnClickListener {
    public final StickerOptionManager f$0;

    public _$$Lambda$StickerOptionManager$G6Krit64cAqmJzWbMbC3_ZIrptA(StickerOptionManager stickerOptionManager) {
        this.f$0 = stickerOptionManager;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$init$2$StickerOptionManager(view);
    }
}
