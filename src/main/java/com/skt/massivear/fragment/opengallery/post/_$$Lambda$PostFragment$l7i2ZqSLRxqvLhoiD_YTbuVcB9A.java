package com.skt.massivear.fragment.opengallery.post;

import android.view.View;

/**
 * Focus listener that passes the view and its new focus state unchanged to the fragment's initPost
 * body.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$l7i2ZqSLRxqvLhoiD_YTbuVcB9A implements View.OnFocusChangeListener {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$l7i2ZqSLRxqvLhoiD_YTbuVcB9A(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        this.f$0._lambda$initPost$6$PostFragment(view, z);
    }
}
