package com.skt.massivear.fragment.decoration.newdesign.main;

import java.io.File;

public final class _$$Lambda$NewDecorationFragment$ejPaAwBtQ1qSExbuaC_8UiVXNDQ implements NewDecorationFragment.OnSaveFinishListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$ejPaAwBtQ1qSExbuaC_8UiVXNDQ(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    /**
     * The saved file is passed through unchanged; nothing here checks it for null.
     */
    @Override
    public final void onSaveFinish(File file) {
        this.f$0._lambda$post$16$NewDecorationFragment(file);
    }
}
