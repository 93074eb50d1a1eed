package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless Predicate with one shared INSTANCE. Any Object it receives must be a
 * FileSet.FileSetItem, or the cast in test throws ClassCastException.
 */
public final class StickerItemViewHolderThumbnailPredicate implements Predicate {
    public static final StickerItemViewHolderThumbnailPredicate INSTANCE = new StickerItemViewHolderThumbnailPredicate();

    private StickerItemViewHolderThumbnailPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return StickerItemAdapter.StickerItemViewHolder.isThumbnailFormat((FileSet.FileSetItem) obj);
    }
}
