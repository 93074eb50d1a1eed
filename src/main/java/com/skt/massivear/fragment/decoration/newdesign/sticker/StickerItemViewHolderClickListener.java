/*
 * Forwards a click on a sticker icon view, with the FileSet captured at construction, to the
 * static click handler on the adapter's view holder.
 */
package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.View;

import com.skt.massivear.api.model.receive.FileSet;

public final class StickerItemViewHolderClickListener implements View.OnClickListener {
    public final FileSet item;

    public StickerItemViewHolderClickListener(FileSet fileSet) {
        this.item = fileSet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The item is fixed when the listener is built, so showing a different sticker needs a new
        // listener.
        StickerItemAdapter.StickerItemViewHolder.onStickerIconClick(this.item, view);
    }
}
