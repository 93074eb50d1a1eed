/*
 * Hands each item it is given to the filter holder's storeThumbnailUrl. The Consumer is raw, so an
 * item that is not a FileSet.FileSetItem fails the cast with ClassCastException.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class FilterBindConsumer2 implements java.util.function.Consumer {
    public final DecorationFilterAdapter.FilterViewHolder holder;

    public FilterBindConsumer2(DecorationFilterAdapter.FilterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object item) {
        holder.storeThumbnailUrl(((FileSet.FileSetItem) item));
    }
}
