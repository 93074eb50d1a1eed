package com.skt.massivear.fragment.decoration.newdesign.filter.frame;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.function.Consumer;

/**
 * Consumer bound to one FrameManager. It hands each FileSetItem to that manager's
 * storeFileUrl.
 */
public final class FrameManagerUrlConsumer implements Consumer {
    public final FrameManager manager;

    public FrameManagerUrlConsumer(FrameManager frameManager) {
        this.manager = frameManager;
    }

    @Override
    public final void accept(Object obj) {
        this.manager.storeFileUrl((FileSet.FileSetItem) obj);
    }
}
