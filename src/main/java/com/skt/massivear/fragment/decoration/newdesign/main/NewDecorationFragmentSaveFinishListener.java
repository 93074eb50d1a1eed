package com.skt.massivear.fragment.decoration.newdesign.main;

import java.io.File;

public final class NewDecorationFragmentSaveFinishListener implements NewDecorationFragment.OnSaveFinishListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentSaveFinishListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    /**
     * The saved file is passed through unchanged; nothing here checks it for null.
     */
    @Override
    public final void onSaveFinish(File file) {
        this.fragment.onPostFileSaved(file);
    }
}
