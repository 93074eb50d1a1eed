package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless predicate that casts each element to FileSetItem and defers to
 * FrameItemViewHolder.hasFormat. It holds no state, so INSTANCE is reused.
 */
public final class FrameItemNonNullFormatPredicate implements Predicate {
    public static final FrameItemNonNullFormatPredicate INSTANCE = new FrameItemNonNullFormatPredicate();

    private FrameItemNonNullFormatPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return FrameItemAdapter.FrameItemViewHolder.hasFormat((FileSet.FileSetItem) obj);
    }
}
