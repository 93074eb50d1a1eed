/*
 * Stateless predicate that returns the filter holder's hasFormatForThumbnail result for a
 * FileSetItem. The single shared INSTANCE is built once in the static block, and the private
 * constructor prevents other copies.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class FilterBindPredicate0 implements java.util.function.Predicate {
    public static final FilterBindPredicate0 INSTANCE;

    static {
        INSTANCE = new FilterBindPredicate0();
    }

    private FilterBindPredicate0() {
    }

    @Override
    public final boolean test(Object item) {
        return DecorationFilterAdapter.FilterViewHolder.hasFormatForThumbnail(((FileSet.FileSetItem) item));
    }
}
