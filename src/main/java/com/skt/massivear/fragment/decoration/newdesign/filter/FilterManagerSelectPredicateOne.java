/*
 * Stateless raw Predicate shared as one INSTANCE because its constructor is private. test casts
 * the object to FileSet.FileSetItem and returns FilterManager.isDefaultFormat for it.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class FilterManagerSelectPredicateOne implements Predicate {
    public static final FilterManagerSelectPredicateOne INSTANCE = new FilterManagerSelectPredicateOne();

    private FilterManagerSelectPredicateOne() {
    }

    @Override
    public final boolean test(Object o) {
        return FilterManager.isDefaultFormat((FileSet.FileSetItem) o);
    }
}
