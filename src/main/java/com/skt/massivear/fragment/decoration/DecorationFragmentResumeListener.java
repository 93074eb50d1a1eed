package com.skt.massivear.fragment.decoration;

import com.skt.massivear.util.OnApplicationResumeListener;

/**
 * Resume events carry no arguments, so the captured fragment resumes its video.
 */
public final class DecorationFragmentResumeListener implements OnApplicationResumeListener {
    public final DecorationFragment fragment;
    public DecorationFragmentResumeListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResume() {
        this.fragment.resumeVideo();
    }
}
