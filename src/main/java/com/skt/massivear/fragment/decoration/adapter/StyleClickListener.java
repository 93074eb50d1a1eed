/*
 * Forwards a click on a text-style item to the holder's onItemClick as data, then position, then
 * view.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.fragment.decoration.data.TextStyleData;

public final class StyleClickListener implements android.view.View.OnClickListener {
    public final DecorationStyleAdapter.TextStyleViewHolder holder;

    public final int position;

    public final TextStyleData data;

    public StyleClickListener(DecorationStyleAdapter.TextStyleViewHolder holder, TextStyleData data, int position) {
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    /**
     * The constructor takes data before position as well, while the fields are declared in the
     * opposite order; both values stay fixed once the listener is built.
     */
    @Override
    public final void onClick(android.view.View view) {
        holder.onItemClick(data, position, view);
    }
}
