package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

/**
 * Consumer bound to one FrameManager. It hands each FileSetItem to that manager's
 * _lambda$setFrame$2.
 */
public final class _$$Lambda$FrameManager$YeCT5hIo2Wj1yR5DOPbWbTnGg_0 implements Consumer {
    public final FrameManager f$0;

    public _$$Lambda$FrameManager$YeCT5hIo2Wj1yR5DOPbWbTnGg_0(FrameManager frameManager) {
        this.f$0 = frameManager;
    }

    @Override
    public final void accept(Object obj) {
        this.f$0._lambda$setFrame$2$FrameManager((FileSet.FileSetItem) obj);
    }
}
