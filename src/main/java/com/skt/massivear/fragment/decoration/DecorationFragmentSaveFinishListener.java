/*
 * Save-finish listener that forwards the File reported by onSaveFinish straight to
 * DecorationFragment.openPost, without checking or changing it.
 */
package com.skt.massivear.fragment.decoration;

import java.io.File;

public final class DecorationFragmentSaveFinishListener implements DecorationFragment.OnSaveFinishListener {
    public final DecorationFragment fragment;
    public DecorationFragmentSaveFinishListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSaveFinish(File file) {
        this.fragment.openPost(file);
    }
}
