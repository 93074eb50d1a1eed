package com.skt.massivear.fragment.decoration.newdesign.main;

/**
 * Runnable that runs a fragment method; the fragment stays referenced until this runnable is
 * dropped.
 */
public final class NewDecorationFragmentDurationRunnable implements Runnable {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentDurationRunnable(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void run() {
        this.fragment.checkVideoDuration();
    }
}
