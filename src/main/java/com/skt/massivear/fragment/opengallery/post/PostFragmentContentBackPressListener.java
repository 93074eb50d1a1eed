package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.view.custom.MaxLineExistEditView;

/**
 * Back-press listener for MaxLineExistEditView that forwards to the fragment's initPost body. It
 * keeps the fragment referenced while installed.
 */
public final /* synthetic */ class PostFragmentContentBackPressListener implements MaxLineExistEditView.OnBackPressListener {
    public final /* synthetic */ PostFragment fragment;

    public /* synthetic */ PostFragmentContentBackPressListener(PostFragment postFragment) {
        this.fragment = postFragment;
    }

    @Override
    public final void onBackPress() {
        this.fragment.onContentBackPress();
    }
}
