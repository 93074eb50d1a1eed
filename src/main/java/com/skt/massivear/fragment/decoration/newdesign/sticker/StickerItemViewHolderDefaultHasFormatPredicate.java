package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Shared stateless Predicate. test returns exactly what hasFormatForDefault returns for the item, and
 * changes nothing here.
 */
public final class StickerItemViewHolderDefaultHasFormatPredicate implements Predicate {
    public static final StickerItemViewHolderDefaultHasFormatPredicate INSTANCE = new StickerItemViewHolderDefaultHasFormatPredicate();

    private StickerItemViewHolderDefaultHasFormatPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return StickerItemAdapter.StickerItemViewHolder.hasFormatForDefault((FileSet.FileSetItem) obj);
    }
}
