package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Shared stateless Predicate for FileSet.FileSetItem. Reusing INSTANCE is fine because no per-call
 * state is held.
 */
public final class StickerItemViewHolderThumbnailHasFormatPredicate implements Predicate {
    public static final StickerItemViewHolderThumbnailHasFormatPredicate INSTANCE = new StickerItemViewHolderThumbnailHasFormatPredicate();

    private StickerItemViewHolderThumbnailHasFormatPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return StickerItemAdapter.StickerItemViewHolder.hasFormatForThumbnail((FileSet.FileSetItem) obj);
    }
}
