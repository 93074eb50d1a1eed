package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Shared stateless Predicate for FileSet.FileSetItem. Reusing INSTANCE is fine because no per-call
 * state is held.
 */
public final class _$$Lambda$StickerItemAdapter$StickerItemViewHolder$rJIkkvxxl4qJgq_KTrvJo2glXtQ implements Predicate {
    public static final _$$Lambda$StickerItemAdapter$StickerItemViewHolder$rJIkkvxxl4qJgq_KTrvJo2glXtQ INSTANCE = new _$$Lambda$StickerItemAdapter$StickerItemViewHolder$rJIkkvxxl4qJgq_KTrvJo2glXtQ();

    private _$$Lambda$StickerItemAdapter$StickerItemViewHolder$rJIkkvxxl4qJgq_KTrvJo2glXtQ() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return StickerItemAdapter.StickerItemViewHolder._lambda$onBind$0((FileSet.FileSetItem) obj);
    }
}
