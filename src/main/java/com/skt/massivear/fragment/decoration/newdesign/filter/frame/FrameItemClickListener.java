package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import android.view.View;

import com.skt.massivear.api.model.receive.FileSet;

/**
 * Click listener that holds a view holder and the FileSet given at construction. On click it
 * passes both, plus the clicked view, to onItemClick.
 */
public final class FrameItemClickListener implements View.OnClickListener {
    public final FrameItemAdapter.FrameItemViewHolder holder;
    public final FileSet item;

    public FrameItemClickListener(FrameItemAdapter.FrameItemViewHolder frameItemViewHolder, FileSet fileSet) {
        this.holder = frameItemViewHolder;
        this.item = fileSet;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onItemClick(this.item, view);
    }
}
