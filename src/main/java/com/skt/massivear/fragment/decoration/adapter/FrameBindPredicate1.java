/*
 * Stateless predicate that returns the frame holder's isSquareFormat result for a
 * DecorationFrame.FrameData. The single shared INSTANCE is built once in the static block, and the
 * private constructor prevents other copies.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.DecorationFrame;

public final class FrameBindPredicate1 implements java.util.function.Predicate {
    public static final FrameBindPredicate1 INSTANCE;

    static {
        INSTANCE = new FrameBindPredicate1();
    }

    private FrameBindPredicate1() {
    }

    @Override
    public final boolean test(Object item) {
        return DecorationFrameAdapter.FrameViewHolder.isSquareFormat(((DecorationFrame.FrameData) item));
    }
}
