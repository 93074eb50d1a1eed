package com.skt.massivear.fragment.decoration;

import com.skt.massivear.util.OnApplicationPauseListener;

/**
 * Pause events carry no arguments, so the captured fragment is passed to a static handler.
 */
public final class DecorationFragmentPauseListener implements OnApplicationPauseListener {
    public final DecorationFragment fragment;
    public DecorationFragmentPauseListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPause() {
        DecorationFragment._lambda$k_PsuUpOkV_AD0SD__ZCNvRFJsc(this.fragment);
    }
}
