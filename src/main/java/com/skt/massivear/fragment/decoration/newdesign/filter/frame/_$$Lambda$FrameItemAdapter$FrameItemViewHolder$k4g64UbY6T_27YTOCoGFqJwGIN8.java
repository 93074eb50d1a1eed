package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Predicate;

/**
 * Stateless predicate that casts each element to FileSetItem and defers to
 * FrameItemViewHolder._lambda$onBind$0. It holds no state, so INSTANCE is reused.
 */
public final class _$$Lambda$FrameItemAdapter$FrameItemViewHolder$k4g64UbY6T_27YTOCoGFqJwGIN8 implements Predicate {
    public static final _$$Lambda$FrameItemAdapter$FrameItemViewHolder$k4g64UbY6T_27YTOCoGFqJwGIN8 INSTANCE = new _$$Lambda$FrameItemAdapter$FrameItemViewHolder$k4g64UbY6T_27YTOCoGFqJwGIN8();

    private _$$Lambda$FrameItemAdapter$FrameItemViewHolder$k4g64UbY6T_27YTOCoGFqJwGIN8() {
    }

    @Override
    public final boolean test(Object obj) {
        return FrameItemAdapter.FrameItemViewHolder._lambda$onBind$0((FileSet.FileSetItem) obj);
    }
}
