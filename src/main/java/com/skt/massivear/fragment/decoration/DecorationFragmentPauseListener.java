package com.skt.massivear.fragment.decoration;

import com.skt.massivear.util.OnApplicationPauseListener;

/**
 * Pause events carry no arguments, so the captured fragment pauses its video.
 */
public final class DecorationFragmentPauseListener implements OnApplicationPauseListener {
    public final DecorationFragment fragment;
    public DecorationFragmentPauseListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPause() {
        this.fragment.pauseVideo();
    }
}
