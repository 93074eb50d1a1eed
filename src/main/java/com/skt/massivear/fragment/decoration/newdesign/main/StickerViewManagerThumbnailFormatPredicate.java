package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless predicate shared through INSTANCE; elements that are not FileSet.FileSetItem fail the
 * cast in test.
 */
public final class StickerViewManagerThumbnailFormatPredicate implements Predicate {
    public static final StickerViewManagerThumbnailFormatPredicate INSTANCE = new StickerViewManagerThumbnailFormatPredicate();

    private StickerViewManagerThumbnailFormatPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager.isThumbnailFormat((FileSet.FileSetItem) obj);
    }
}
