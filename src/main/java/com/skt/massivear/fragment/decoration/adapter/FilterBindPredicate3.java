/*
 * Stateless predicate that returns the filter holder's hasFormatForFileUrl result for a
 * FileSetItem. The single shared INSTANCE is built once in the static block, and the private
 * constructor prevents other copies.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class FilterBindPredicate3 implements java.util.function.Predicate {
    public static final FilterBindPredicate3 INSTANCE;

    static {
        INSTANCE = new FilterBindPredicate3();
    }

    private FilterBindPredicate3() {
    }

    @Override
    public final boolean test(Object item) {
        return DecorationFilterAdapter.FilterViewHolder.hasFormatForFileUrl(((FileSet.FileSetItem) item));
    }
}
