package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless Predicate over FileSet.FileSetItem. It captures nothing, so the single shared INSTANCE
 * serves every call and no new object is created per use.
 */
public final class StickerItemViewHolderDefaultPredicate implements Predicate {
    public static final StickerItemViewHolderDefaultPredicate INSTANCE = new StickerItemViewHolderDefaultPredicate();

    private StickerItemViewHolderDefaultPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // The raw Predicate takes any Object. An argument that is not a FileSet.FileSetItem throws
        // ClassCastException here, before isDefaultFormat runs.
        return StickerItemAdapter.StickerItemViewHolder.isDefaultFormat((FileSet.FileSetItem) obj);
    }
}
