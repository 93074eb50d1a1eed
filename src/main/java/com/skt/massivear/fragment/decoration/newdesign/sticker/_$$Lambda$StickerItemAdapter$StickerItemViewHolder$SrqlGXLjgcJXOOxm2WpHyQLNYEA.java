package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

/**
 * Consumer that passes each FileSet.FileSetItem to the view holder it was built with. It keeps a
 * strong reference to that holder while it lives.
 */
public final class _$$Lambda$StickerItemAdapter$StickerItemViewHolder$SrqlGXLjgcJXOOxm2WpHyQLNYEA implements Consumer {
    public final StickerItemAdapter.StickerItemViewHolder f$0;

    public _$$Lambda$StickerItemAdapter$StickerItemViewHolder$SrqlGXLjgcJXOOxm2WpHyQLNYEA(StickerItemAdapter.StickerItemViewHolder stickerItemViewHolder) {
        this.f$0 = stickerItemViewHolder;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // A null item is passed through unchanged. Only a non-null object of another type fails,
        // on the cast.
        this.f$0._lambda$onBind$5$StickerItemAdapter$StickerItemViewHolder((FileSet.FileSetItem) obj);
    }
}
