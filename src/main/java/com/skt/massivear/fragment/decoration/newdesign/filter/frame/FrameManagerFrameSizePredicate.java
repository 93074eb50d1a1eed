package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Predicate bound to one FrameManager. It hands each FileSetItem to that manager's
 * matchesFrameSize.
 */
public final class FrameManagerFrameSizePredicate implements Predicate {
    public final FrameManager manager;

    public FrameManagerFrameSizePredicate(FrameManager frameManager) {
        this.manager = frameManager;
    }

    @Override
    public final boolean test(Object obj) {
        return this.manager.matchesFrameSize((FileSet.FileSetItem) obj);
    }
}
