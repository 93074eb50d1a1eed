package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless predicate that casts each element to FileSetItem and forwards it to
 * FrameItemViewHolder.isSquareFormat. It keeps no state, so the single INSTANCE is shared.
 */
public final class FrameItemSquareFormatPredicate implements Predicate {
    public static final FrameItemSquareFormatPredicate INSTANCE = new FrameItemSquareFormatPredicate();

    private FrameItemSquareFormatPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return FrameItemAdapter.FrameItemViewHolder.isSquareFormat((FileSet.FileSetItem) obj);
    }
}
