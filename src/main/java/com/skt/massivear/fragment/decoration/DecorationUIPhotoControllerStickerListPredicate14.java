/*
 * Stateless raw Predicate shared as INSTANCE. It casts its argument to FileSet and returns
 * DecorationUIPhotoController.hasCategoryName for it, and any non-FileSet argument throws
 * ClassCastException.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class DecorationUIPhotoControllerStickerListPredicate14 implements Predicate{
    public static final DecorationUIPhotoControllerStickerListPredicate14 INSTANCE = new DecorationUIPhotoControllerStickerListPredicate14();
    private DecorationUIPhotoControllerStickerListPredicate14() {
    }

    @Override
    public final boolean test(Object obj) {
        return DecorationUIPhotoController.hasCategoryName((FileSet) obj);
    }
}
