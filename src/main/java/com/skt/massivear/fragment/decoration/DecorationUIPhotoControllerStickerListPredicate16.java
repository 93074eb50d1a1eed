/*
 * Stateless raw Predicate shared as INSTANCE. It casts its argument to FileSet and returns
 * DecorationUIPhotoController.isNotGif for it, and any non-FileSet argument throws
 * ClassCastException.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class DecorationUIPhotoControllerStickerListPredicate16 implements Predicate{
    public static final DecorationUIPhotoControllerStickerListPredicate16 INSTANCE = new DecorationUIPhotoControllerStickerListPredicate16();
    private DecorationUIPhotoControllerStickerListPredicate16() {
    }

    @Override
    public final boolean test(Object obj) {
        return DecorationUIPhotoController.isNotGif((FileSet) obj);
    }
}
