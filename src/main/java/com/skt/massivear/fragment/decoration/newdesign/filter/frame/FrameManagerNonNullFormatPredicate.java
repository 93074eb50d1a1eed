package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless, shared predicate that casts each element to FileSetItem and defers to the static
 * FrameManager.hasFormat.
 */
public final class FrameManagerNonNullFormatPredicate implements Predicate {
    public static final FrameManagerNonNullFormatPredicate INSTANCE = new FrameManagerNonNullFormatPredicate();

    private FrameManagerNonNullFormatPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return FrameManager.hasFormat((FileSet.FileSetItem) obj);
    }
}
