/*
 * Forwards a sticker click to the holder's onItemClick.
 */
package com.skt.massivear.fragment.decoration.adapter;

import com.skt.massivear.api.model.receive.FileSet;

public final class StickerClickListener implements android.view.View.OnClickListener {
    public final DecorationStickerAdapter.StickerViewHolder holder;

    public final FileSet set;

    public final int position;

    public StickerClickListener(DecorationStickerAdapter.StickerViewHolder holder, FileSet set, int position) {
        this.holder = holder;
        this.set = set;
        this.position = position;
    }

    /**
     * The FileSet goes first and the position second, the reverse of the effect and filter
     * listeners; keep this order when the handler's signature changes.
     */
    @Override
    public final void onClick(android.view.View view) {
        holder.onItemClick(set, position, view);
    }
}
