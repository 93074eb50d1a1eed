package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

/**
 * Consumer bound to one view holder. Each FileSetItem it receives goes to that holder's
 * storeThumbnailUrl; any other element type throws ClassCastException.
 */
public final class FrameItemUrlConsumer implements Consumer {
    public final FrameItemAdapter.FrameItemViewHolder holder;

    public FrameItemUrlConsumer(FrameItemAdapter.FrameItemViewHolder frameItemViewHolder) {
        this.holder = frameItemViewHolder;
    }

    @Override
    public final void accept(Object obj) {
        this.holder.storeThumbnailUrl((FileSet.FileSetItem) obj);
    }
}
