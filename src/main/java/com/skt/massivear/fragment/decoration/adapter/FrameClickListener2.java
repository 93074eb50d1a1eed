/*
 * Forwards a frame click to the holder's onItemClick.
 */
package com.skt.massivear.fragment.decoration.adapter;

public final class FrameClickListener2 implements android.view.View.OnClickListener {
    public final DecorationFrameAdapter.FrameViewHolder holder;

    public final int position;

    public FrameClickListener2(DecorationFrameAdapter.FrameViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    /**
     * Unlike the effect and filter listeners, no data object is captured, so only the bound
     * position and the clicked view reach the handler.
     */
    @Override
    public final void onClick(android.view.View view) {
        holder.onItemClick(position, view);
    }
}
