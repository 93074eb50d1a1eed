package com.skt.massivear.fragment.decoration.newdesign.sticker;

import android.view.View;

import com.skt.massivear.api.model.receive.FileSet;

public final class _$$Lambda$StickerItemAdapter$StickerItemViewHolder$Q9iuhQb42nWLi_KS0_xZ3oSOVys implements View.OnClickListener {
    /**
     * The FileSet is fixed at construction. A holder bound to other data needs a new listener, or
     * clicks still act on the old set.
     */
    public final FileSet f$0;

    public _$$Lambda$StickerItemAdapter$StickerItemViewHolder$Q9iuhQb42nWLi_KS0_xZ3oSOVys(FileSet fileSet) {
        this.f$0 = fileSet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StickerItemAdapter.StickerItemViewHolder._lambda$onBind$6(this.f$0, view);
    }
}
