package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Shared stateless predicate. Its argument must be a FileSet.FileSetItem, or the cast in test
 * fails.
 */
public final class StickerViewManagerDefaultFormatPredicate implements Predicate {
    public static final StickerViewManagerDefaultFormatPredicate INSTANCE = new StickerViewManagerDefaultFormatPredicate();

    private StickerViewManagerDefaultFormatPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager.isDefaultFormat((FileSet.FileSetItem) obj);
    }
}
