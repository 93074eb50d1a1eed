/*
 * Forwards a tap on a sticker title to the holder's onTitleClick. It passes the title position
 * captured at construction, together with the clicked view.
 */
package com.skt.massivear.fragment.decoration.adapter;

public final class StickerTitleClickListener implements android.view.View.OnClickListener {
    public final DecorationStickerTitleAdapter.StickerTitleViewHolder holder;

    public final int position;

    public StickerTitleClickListener(DecorationStickerTitleAdapter.StickerTitleViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(android.view.View view) {
        holder.onTitleClick(position, view);
    }
}
