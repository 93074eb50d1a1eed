/*
 * Click handler that holds one FileSet and, on any click, passes it with the clicked view to
 * SoundItemAdapter.SoundItemViewHolder.onItemClick. Each list item can then carry its own FileSet
 * into that shared static handler.
 */
package com.skt.massivear.fragment.decoration.newdesign.sound;

import android.view.View;

import com.skt.massivear.api.model.receive.FileSet;

public final class SoundItemViewHolderClickListener implements View.OnClickListener {
    public final FileSet fileSet;

    public SoundItemViewHolderClickListener(FileSet fileSet) {
        this.fileSet = fileSet;
    }

    @Override
    public final void onClick(View view) {
        SoundItemAdapter.SoundItemViewHolder.onItemClick(this.fileSet, view);

    }
}
