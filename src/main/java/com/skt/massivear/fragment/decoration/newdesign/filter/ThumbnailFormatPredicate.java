/*
 * Stateless predicate shared as one INSTANCE because its constructor is private. It casts the
 * object to FileSet.FileSetItem and returns
 * FilterItemAdapter.FilterItemViewHolder.isThumbnailFormat for it.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

public final class ThumbnailFormatPredicate implements Predicate {
    public static final ThumbnailFormatPredicate INSTANCE = new ThumbnailFormatPredicate();

    private ThumbnailFormatPredicate() {
    }

    @Override
    public final boolean test(Object o) {
        return FilterItemAdapter.FilterItemViewHolder.isThumbnailFormat((FileSet.FileSetItem) o);
    }
}
