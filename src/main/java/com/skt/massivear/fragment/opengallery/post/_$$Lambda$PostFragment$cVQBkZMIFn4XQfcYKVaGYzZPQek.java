package com.skt.massivear.fragment.opengallery.post;

import com.skt.massivear.view.custom.MaxLineExistEditView;

/**
 * Back-press listener for MaxLineExistEditView that forwards to the fragment's initPost body. It
 * keeps the fragment referenced while installed.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$cVQBkZMIFn4XQfcYKVaGYzZPQek implements MaxLineExistEditView.OnBackPressListener {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$cVQBkZMIFn4XQfcYKVaGYzZPQek(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final void onBackPress() {
        this.f$0._lambda$initPost$8$PostFragment();
    }
}
