/*
 * Stateless raw Predicate shared as INSTANCE. It casts its argument to FileSet and returns
 * DecorationUIController.hasCategoryName for it, throwing ClassCastException for any other
 * argument type.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class DecorationUIControllerStickerListPredicate19 implements Predicate{
    public static final DecorationUIControllerStickerListPredicate19 INSTANCE = new DecorationUIControllerStickerListPredicate19();
    private DecorationUIControllerStickerListPredicate19() {
    }

    @Override
    public final boolean test(Object obj) {
        return DecorationUIController.hasCategoryName((FileSet) obj);
    }
}
