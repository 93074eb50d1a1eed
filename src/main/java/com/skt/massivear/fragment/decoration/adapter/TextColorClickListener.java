/*
 * Forwards a click on a text-color item to the holder's onItemClick as data, then position, then
 * view.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.fragment.decoration.data.TextColorData;

public final class TextColorClickListener implements android.view.View.OnClickListener {
    public final DecorationColorAdapter.TextColorViewHolder holder;

    public final TextColorData data;

    public final int position;

    public TextColorClickListener(DecorationColorAdapter.TextColorViewHolder holder, TextColorData data, int position) {
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    /**
     * The TextColorData and position are final, so every click reports the values from the bind
     * that created this listener.
     */
    @Override
    public final void onClick(android.view.View view) {
        holder.onItemClick(data, position, view);
    }
}
