package com.skt.massivear.fragment.decoration.newdesign.sticker;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Shared stateless Predicate. test returns exactly what _lambda$onBind$3 returns for the item, and
 * changes nothing here.
 */
public final class _$$Lambda$StickerItemAdapter$StickerItemViewHolder$lcVo9E52L4bCVqeGDetTGsEwOjs implements Predicate {
    public static final _$$Lambda$StickerItemAdapter$StickerItemViewHolder$lcVo9E52L4bCVqeGDetTGsEwOjs INSTANCE = new _$$Lambda$StickerItemAdapter$StickerItemViewHolder$lcVo9E52L4bCVqeGDetTGsEwOjs();

    private _$$Lambda$StickerItemAdapter$StickerItemViewHolder$lcVo9E52L4bCVqeGDetTGsEwOjs() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return StickerItemAdapter.StickerItemViewHolder._lambda$onBind$3((FileSet.FileSetItem) obj);
    }
}
