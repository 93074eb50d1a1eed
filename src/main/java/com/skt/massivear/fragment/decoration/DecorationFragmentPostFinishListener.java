package com.skt.massivear.fragment.decoration;

import com.skt.massivear.fragment.opengallery.post.PostFragment;

/**
 * OnPostFinishListener passes no arguments, so the fragment captured here resumes its video.
 */
public final class DecorationFragmentPostFinishListener implements PostFragment.OnPostFinishListener {
    public final DecorationFragment fragment;
    public DecorationFragmentPostFinishListener(DecorationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPostFinish() {
        this.fragment.resumeVideo();
    }
}
