/*
 * Routes a click on a filter item to the holder's onItemClick with the position and FileSet.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class FilterItemClickListener6 implements android.view.View.OnClickListener {
    public final DecorationFilterAdapter.FilterViewHolder holder;

    public final int position;

    public final FileSet set;

    public FilterItemClickListener6(DecorationFilterAdapter.FilterViewHolder holder, int position, FileSet set) {
        this.holder = holder;
        this.position = position;
        this.set = set;
    }

    /**
     * The fields are final, so each click reports the position and set this listener was built
     * with, even if the holder later shows another row.
     */
    @Override
    public final void onClick(android.view.View view) {
        holder.onItemClick(position, set, view);
    }
}
