package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import android.view.View;

import com.skt.massivear.api.model.receive.FileSet;

/**
 * Click listener that holds a view holder and the FileSet given at construction. On click it
 * passes both, plus the clicked view, to _lambda$onBind$3.
 */
public final class _$$Lambda$FrameItemAdapter$FrameItemViewHolder$g5f7rg9uSCXBg_8_ABR2ZiFliLY implements View.OnClickListener {
    public final FrameItemAdapter.FrameItemViewHolder f$0;
    public final FileSet f$1;

    public _$$Lambda$FrameItemAdapter$FrameItemViewHolder$g5f7rg9uSCXBg_8_ABR2ZiFliLY(FrameItemAdapter.FrameItemViewHolder frameItemViewHolder, FileSet fileSet) {
        this.f$0 = frameItemViewHolder;
        this.f$1 = fileSet;
    }

    @Override
    public final void onClick(View view) {
        this.f$0._lambda$onBind$3$FrameItemAdapter$FrameItemViewHolder(this.f$1, view);
    }
}
