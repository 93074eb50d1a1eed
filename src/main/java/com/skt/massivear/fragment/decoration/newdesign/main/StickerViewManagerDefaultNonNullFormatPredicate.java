package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Raw Predicate: test casts each element to FileSet.FileSetItem, so other element types throw
 * ClassCastException.
 */
public final class StickerViewManagerDefaultNonNullFormatPredicate implements Predicate {
    public static final StickerViewManagerDefaultNonNullFormatPredicate INSTANCE = new StickerViewManagerDefaultNonNullFormatPredicate();

    private StickerViewManagerDefaultNonNullFormatPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager.hasFormatForDefault((FileSet.FileSetItem) obj);
    }
}
