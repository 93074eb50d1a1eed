/*
 * Stateless raw Predicate shared as one INSTANCE because its constructor is private. test casts
 * the object to FileSet.FileSetItem and returns FilterManager.hasFormat for it.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class FilterManagerSelectPredicateZero implements Predicate {
    public static final FilterManagerSelectPredicateZero INSTANCE = new FilterManagerSelectPredicateZero();

    private FilterManagerSelectPredicateZero() {
    }

    @Override
    public final boolean test(Object o) {
        return FilterManager.hasFormat((FileSet.FileSetItem) o);
    }
}
