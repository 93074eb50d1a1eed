/*
 * Adapts the view holder's onDefaultFileFound callback to the raw Consumer interface, so code that
 * produces a file set item can hand it straight to that holder.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

public final class StickerItemViewHolderDefaultConsumer implements Consumer {
    public final StickerItemAdapter.StickerItemViewHolder holder;

    public StickerItemViewHolderDefaultConsumer(StickerItemAdapter.StickerItemViewHolder stickerItemViewHolder) {
        this.holder = stickerItemViewHolder;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The raw Consumer takes any Object, and anything that is not a FileSet.FileSetItem fails
        // here with a ClassCastException.
        this.holder.onDefaultFileFound((FileSet.FileSetItem) obj);
    }
}
