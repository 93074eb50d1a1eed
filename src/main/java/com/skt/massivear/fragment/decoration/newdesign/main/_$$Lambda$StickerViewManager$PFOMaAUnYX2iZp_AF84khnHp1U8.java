package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Raw Predicate: test casts each element to FileSet.FileSetItem, so other element types throw
 * ClassCastException.
 */
public final class _$$Lambda$StickerViewManager$PFOMaAUnYX2iZp_AF84khnHp1U8 implements Predicate {
    public static final _$$Lambda$StickerViewManager$PFOMaAUnYX2iZp_AF84khnHp1U8 INSTANCE = new _$$Lambda$StickerViewManager$PFOMaAUnYX2iZp_AF84khnHp1U8();

    private _$$Lambda$StickerViewManager$PFOMaAUnYX2iZp_AF84khnHp1U8() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager._lambda$addSticker$1((FileSet.FileSetItem) obj);
    }
}
