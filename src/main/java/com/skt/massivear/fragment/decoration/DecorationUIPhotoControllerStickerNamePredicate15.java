/*
 * Predicate bound to one name string. test casts its argument to FileSet and returns
 * DecorationUIPhotoController.isInCategory(name, set), always passing the captured name first.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class DecorationUIPhotoControllerStickerNamePredicate15 implements Predicate{
    public final String name;
    public DecorationUIPhotoControllerStickerNamePredicate15(String name) {
        this.name = name;
    }

    @Override
    public final boolean test(Object obj) {
        return DecorationUIPhotoController.isInCategory(this.name, (FileSet) obj);
    }
}
