package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless, shared predicate that casts each element to FileSetItem and defers to the static
 * FrameManager._lambda$setFrame$0.
 */
public final class _$$Lambda$FrameManager$KMNTmqmCTTde78EPBRyA_F_NvUI implements Predicate {
    public static final _$$Lambda$FrameManager$KMNTmqmCTTde78EPBRyA_F_NvUI INSTANCE = new _$$Lambda$FrameManager$KMNTmqmCTTde78EPBRyA_F_NvUI();

    private _$$Lambda$FrameManager$KMNTmqmCTTde78EPBRyA_F_NvUI() {
    }

    @Override
    public final boolean test(Object obj) {
        return FrameManager._lambda$setFrame$0((FileSet.FileSetItem) obj);
    }
}
