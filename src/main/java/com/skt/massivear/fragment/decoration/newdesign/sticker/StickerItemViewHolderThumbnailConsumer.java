package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

/**
 * Consumer bound to one view holder. Each FileSet.FileSetItem goes to that holder's
 * onThumbnailFileFound method, so items never reach another holder.
 */
public final class StickerItemViewHolderThumbnailConsumer implements Consumer {
    public final StickerItemAdapter.StickerItemViewHolder holder;

    public StickerItemViewHolderThumbnailConsumer(StickerItemAdapter.StickerItemViewHolder stickerItemViewHolder) {
        this.holder = stickerItemViewHolder;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        this.holder.onThumbnailFileFound((FileSet.FileSetItem) obj);
    }
}
