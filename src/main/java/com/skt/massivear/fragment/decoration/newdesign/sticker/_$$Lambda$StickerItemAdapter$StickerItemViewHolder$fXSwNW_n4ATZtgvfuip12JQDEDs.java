package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless Predicate with one shared INSTANCE. Any Object it receives must be a
 * FileSet.FileSetItem, or the cast in test throws ClassCastException.
 */
public final class _$$Lambda$StickerItemAdapter$StickerItemViewHolder$fXSwNW_n4ATZtgvfuip12JQDEDs implements Predicate {
    public static final _$$Lambda$StickerItemAdapter$StickerItemViewHolder$fXSwNW_n4ATZtgvfuip12JQDEDs INSTANCE = new _$$Lambda$StickerItemAdapter$StickerItemViewHolder$fXSwNW_n4ATZtgvfuip12JQDEDs();

    private _$$Lambda$StickerItemAdapter$StickerItemViewHolder$fXSwNW_n4ATZtgvfuip12JQDEDs() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return StickerItemAdapter.StickerItemViewHolder._lambda$onBind$1((FileSet.FileSetItem) obj);
    }
}
