package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Shared stateless predicate. Its argument must be a FileSet.FileSetItem, or the cast in test
 * fails.
 */
public final class _$$Lambda$StickerViewManager$MYvGpeXkNVZ_c8zyegQShYLXHLQ implements Predicate {
    public static final _$$Lambda$StickerViewManager$MYvGpeXkNVZ_c8zyegQShYLXHLQ INSTANCE = new _$$Lambda$StickerViewManager$MYvGpeXkNVZ_c8zyegQShYLXHLQ();

    private _$$Lambda$StickerViewManager$MYvGpeXkNVZ_c8zyegQShYLXHLQ() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager._lambda$addSticker$2((FileSet.FileSetItem) obj);
    }
}
