package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.util.OnApplicationResumeListener;

/**
 * Resume counterpart of the pause listener; each resume calls one fragment method with no
 * arguments.
 */
public final class NewDecorationFragmentResumeListener implements OnApplicationResumeListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentResumeListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onResume() {
        this.fragment.onAppResume();
    }
}
