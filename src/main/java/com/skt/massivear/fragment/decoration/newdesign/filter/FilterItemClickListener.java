/*
 * Routes a row click to the item view holder. Each listener is built with one holder and one
 * FileSet, and every click passes that same set and the clicked view to holder.onItemClick.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

import android.view.View;

import com.skt.massivear.api.model.receive.FileSet;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FilterItemAdapter.FilterItemViewHolder holder;
    public final FileSet set;

    public FilterItemClickListener(FilterItemAdapter.FilterItemViewHolder holder,FileSet set){
        this.holder = holder;
        this.set = set;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onItemClick(this.set, view);
    }
}
