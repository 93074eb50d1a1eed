package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

/**
 * Consumer bound to one view holder. Each FileSet.FileSetItem goes to that holder's
 * _lambda$onBind$2 method, so items never reach another holder.
 */
public final class _$$Lambda$StickerItemAdapter$StickerItemViewHolder$ZUBuVyr52t0KCsvRJtC_B_wo_W8 implements Consumer {
    public final StickerItemAdapter.StickerItemViewHolder f$0;

    public _$$Lambda$StickerItemAdapter$StickerItemViewHolder$ZUBuVyr52t0KCsvRJtC_B_wo_W8(StickerItemAdapter.StickerItemViewHolder stickerItemViewHolder) {
        this.f$0 = stickerItemViewHolder;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        this.f$0._lambda$onBind$2$StickerItemAdapter$StickerItemViewHolder((FileSet.FileSetItem) obj);
    }
}
