package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Predicate bound to one FrameManager. It hands each FileSetItem to that manager's
 * _lambda$setFrame$1.
 */
public final class _$$Lambda$FrameManager$MrZc_X1HyqT0tnLtDWwhgo_ecAY implements Predicate {
    public final FrameManager f$0;

    public _$$Lambda$FrameManager$MrZc_X1HyqT0tnLtDWwhgo_ecAY(FrameManager frameManager) {
        this.f$0 = frameManager;
    }

    @Override
    public final boolean test(Object obj) {
        return this.f$0._lambda$setFrame$1$FrameManager((FileSet.FileSetItem) obj);
    }
}
