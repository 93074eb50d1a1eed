package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.util.OnApplicationPauseListener;

/**
 * Pause listener that forwards each pause to the held fragment, keeping that fragment referenced
 * for as long as this listener is.
 */
public final class NewDecorationFragmentPauseListener implements OnApplicationPauseListener {
    public final NewDecorationFragment fragment;

    public NewDecorationFragmentPauseListener(NewDecorationFragment newDecorationFragment) {
        this.fragment = newDecorationFragment;
    }

    @Override
    public final void onPause() {
        this.fragment.onAppPause();
    }
}
