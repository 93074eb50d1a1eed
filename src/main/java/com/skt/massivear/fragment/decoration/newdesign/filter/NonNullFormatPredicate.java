/*
 * Stateless predicate shared as one INSTANCE because its constructor is private. It casts the
 * object to FileSet.FileSetItem and returns FilterItemAdapter.FilterItemViewHolder.hasFormat for
 * it.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class NonNullFormatPredicate implements Predicate {
    public static final NonNullFormatPredicate INSTANCE = new NonNullFormatPredicate();

    private NonNullFormatPredicate() {
    }

    @Override
    public final boolean test(Object o) {
        return FilterItemAdapter.FilterItemViewHolder.hasFormat((FileSet.FileSetItem) o);
    }
}
