package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

/**
 * Consumer bound to one view holder. Each FileSetItem it receives goes to that holder's
 * _lambda$onBind$2; any other element type throws ClassCastException.
 */
public final class _$$Lambda$FrameItemAdapter$FrameItemViewHolder$H5_sk45QdUc_iM3RZYBw7YRsKCg implements Consumer {
    public final FrameItemAdapter.FrameItemViewHolder f$0;

    public _$$Lambda$FrameItemAdapter$FrameItemViewHolder$H5_sk45QdUc_iM3RZYBw7YRsKCg(FrameItemAdapter.FrameItemViewHolder frameItemViewHolder) {
        this.f$0 = frameItemViewHolder;
    }

    @Override
    public final void accept(Object obj) {
        this.f$0._lambda$onBind$2$FrameItemAdapter$FrameItemViewHolder((FileSet.FileSetItem) obj);
    }
}
