package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless predicate that casts each element to FileSetItem and forwards it to
 * FrameItemViewHolder._lambda$onBind$1. It keeps no state, so the single INSTANCE is shared.
 */
public final class _$$Lambda$FrameItemAdapter$FrameItemViewHolder$Bbz6q_pGmc8FUCwEh9cruvArQoU implements Predicate {
    public static final _$$Lambda$FrameItemAdapter$FrameItemViewHolder$Bbz6q_pGmc8FUCwEh9cruvArQoU INSTANCE = new _$$Lambda$FrameItemAdapter$FrameItemViewHolder$Bbz6q_pGmc8FUCwEh9cruvArQoU();

    private _$$Lambda$FrameItemAdapter$FrameItemViewHolder$Bbz6q_pGmc8FUCwEh9cruvArQoU() {
    }

    @Override
    public final boolean test(Object obj) {
        return FrameItemAdapter.FrameItemViewHolder._lambda$onBind$1((FileSet.FileSetItem) obj);
    }
}
