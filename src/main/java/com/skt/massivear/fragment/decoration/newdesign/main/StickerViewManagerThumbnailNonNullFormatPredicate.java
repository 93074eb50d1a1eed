package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Uses the raw Predicate type, so test casts its argument and throws ClassCastException for
 * anything but FileSet.FileSetItem.
 */
public final class StickerViewManagerThumbnailNonNullFormatPredicate implements Predicate {
    public static final StickerViewManagerThumbnailNonNullFormatPredicate INSTANCE = new StickerViewManagerThumbnailNonNullFormatPredicate();

    private StickerViewManagerThumbnailNonNullFormatPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager.hasFormatForThumbnail((FileSet.FileSetItem) obj);
    }
}
