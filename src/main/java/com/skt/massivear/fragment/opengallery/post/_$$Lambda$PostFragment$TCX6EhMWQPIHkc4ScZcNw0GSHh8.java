package com.skt.massivear.fragment.opengallery.post;

import android.view.KeyEvent;
import android.view.View;

/**
 * The return value comes straight from the fragment's initBackButtonEvent body. Returning true
 * there consumes the key event.
 */
public final /* synthetic */ class _$$Lambda$PostFragment$TCX6EhMWQPIHkc4ScZcNw0GSHh8 implements View.OnKeyListener {
    public final /* synthetic */ PostFragment f$0;

    public /* synthetic */ _$$Lambda$PostFragment$TCX6EhMWQPIHkc4ScZcNw0GSHh8(PostFragment postFragment) {
        this.f$0 = postFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return this.f$0._lambda$initBackButtonEvent$10$PostFragment(view, i, keyEvent);
    }
}
