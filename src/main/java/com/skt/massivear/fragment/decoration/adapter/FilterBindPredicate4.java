/*
 * Stateless predicate that returns the filter holder's isDefaultFormat result for a FileSetItem.
 * The single shared INSTANCE is built once in the static block, and the private constructor
 * prevents other copies.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class FilterBindPredicate4 implements java.util.function.Predicate {
    public static final FilterBindPredicate4 INSTANCE;

    static {
        INSTANCE = new FilterBindPredicate4();
    }

    private FilterBindPredicate4() {
    }

    @Override
    public final boolean test(Object item) {
        return DecorationFilterAdapter.FilterViewHolder.isDefaultFormat(((FileSet.FileSetItem) item));
    }
}
