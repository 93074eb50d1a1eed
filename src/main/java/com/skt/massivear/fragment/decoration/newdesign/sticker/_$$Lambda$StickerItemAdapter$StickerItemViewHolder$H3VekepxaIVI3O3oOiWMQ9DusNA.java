package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless Predicate over FileSet.FileSetItem. It captures nothing, so the single shared INSTANCE
 * serves every call and no new object is created per use.
 */
public final class _$$Lambda$StickerItemAdapter$StickerItemViewHolder$H3VekepxaIVI3O3oOiWMQ9DusNA implements Predicate {
    public static final _$$Lambda$StickerItemAdapter$StickerItemViewHolder$H3VekepxaIVI3O3oOiWMQ9DusNA INSTANCE = new _$$Lambda$StickerItemAdapter$StickerItemViewHolder$H3VekepxaIVI3O3oOiWMQ9DusNA();

    private _$$Lambda$StickerItemAdapter$StickerItemViewHolder$H3VekepxaIVI3O3oOiWMQ9DusNA() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // The raw Predicate takes any Object. An argument that is not a FileSet.FileSetItem throws
        // ClassCastException here, before _lambda$onBind$4 runs.
        return StickerItemAdapter.StickerItemViewHolder._lambda$onBind$4((FileSet.FileSetItem) obj);
    }
}
