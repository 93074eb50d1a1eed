package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.fragment.opengallery.post.PostFragment;

/**
 * Post-finish listener with no arguments; the fragment method it calls is its only effect.
 */
public final class NewDecorationFragmentPostFinishListener implements PostFragment.OnPostFinishListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentPostFinishListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onPostFinish() {
        this.fragment.onPostClosed();
    }
}
