package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Uses the raw Predicate type, so test casts its argument and throws ClassCastException for
 * anything but FileSet.FileSetItem.
 */
public final class _$$Lambda$StickerViewManager$D2tcXoGLyvgjOjydoBKklitwVRA implements Predicate {
    public static final _$$Lambda$StickerViewManager$D2tcXoGLyvgjOjydoBKklitwVRA INSTANCE = new _$$Lambda$StickerViewManager$D2tcXoGLyvgjOjydoBKklitwVRA();

    private _$$Lambda$StickerViewManager$D2tcXoGLyvgjOjydoBKklitwVRA() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager._lambda$addSticker$3((FileSet.FileSetItem) obj);
    }
}
