package com.skt.massivear.fragment.opengallery.post;

import android.view.View;

/**
 * Focus listener that passes the view and its new focus state unchanged to the fragment's initPost
 * body.
 */
public final /* synthetic */ class PostFragmentContentFocusListener implements View.OnFocusChangeListener {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentContentFocusListener(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        this.fragment.onContentFocusChange(view, z);
    }
}
