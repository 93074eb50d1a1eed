/*
 * Wraps the holder's storeThumbnailUrl as a raw Consumer so it can end a stream. Each accepted
 * object is cast to FileSet.FileSetItem, and any other type throws ClassCastException.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

public final class FilterItemUrlConsumer implements Consumer {
    public final FilterItemAdapter.FilterItemViewHolder holder;

    public FilterItemUrlConsumer(FilterItemAdapter.FilterItemViewHolder holder){
        this.holder = holder;
    }

    @Override
    public final void accept(Object o) {
        this.holder.storeThumbnailUrl((FileSet.FileSetItem) o);
    }
}
