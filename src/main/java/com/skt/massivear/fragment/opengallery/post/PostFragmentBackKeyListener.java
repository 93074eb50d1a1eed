package com.skt.massivear.fragment.opengallery.post;

import android.view.KeyEvent;
import android.view.View;

/**
 * The return value comes straight from the fragment's initBackButtonEvent body. Returning true
 * there consumes the key event.
 */
public final /* synthetic */ class PostFragmentBackKeyListener implements View.OnKeyListener {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentBackKeyListener(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.fragment.onBackKey(view, i, keyEvent);
    }
}
