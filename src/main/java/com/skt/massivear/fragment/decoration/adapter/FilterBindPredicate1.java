/*
 * Stateless predicate that returns the filter holder's isThumbnailFormat result for a FileSetItem.
 * The single shared INSTANCE is built once in the static block, and the private constructor
 * prevents other copies.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class FilterBindPredicate1 implements java.util.function.Predicate {
    public static final FilterBindPredicate1 INSTANCE;

    static {
        INSTANCE = new FilterBindPredicate1();
    }

    private FilterBindPredicate1() {
    }

    @Override
    public final boolean test(Object item) {
        return DecorationFilterAdapter.FilterViewHolder.isThumbnailFormat(((FileSet.FileSetItem) item));
    }
}
