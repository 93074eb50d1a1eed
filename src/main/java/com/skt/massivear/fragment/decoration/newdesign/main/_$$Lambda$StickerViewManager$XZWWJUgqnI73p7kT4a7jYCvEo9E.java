package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless predicate shared through INSTANCE; elements that are not FileSet.FileSetItem fail the
 * cast in test.
 */
public final class _$$Lambda$StickerViewManager$XZWWJUgqnI73p7kT4a7jYCvEo9E implements Predicate {
    public static final _$$Lambda$StickerViewManager$XZWWJUgqnI73p7kT4a7jYCvEo9E INSTANCE = new _$$Lambda$StickerViewManager$XZWWJUgqnI73p7kT4a7jYCvEo9E();

    private _$$Lambda$StickerViewManager$XZWWJUgqnI73p7kT4a7jYCvEo9E() {
    }

    @Override
    public final boolean test(Object obj) {
        return StickerViewManager._lambda$addSticker$4((FileSet.FileSetItem) obj);
    }
}
