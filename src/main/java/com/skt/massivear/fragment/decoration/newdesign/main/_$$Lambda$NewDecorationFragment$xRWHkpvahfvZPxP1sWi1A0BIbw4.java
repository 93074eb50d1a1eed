package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.util.OnApplicationResumeListener;

/**
 * Resume counterpart of the pause listener; each resume calls one fragment method with no
 * arguments.
 */
public final class _$$Lambda$NewDecorationFragment$xRWHkpvahfvZPxP1sWi1A0BIbw4 implements OnApplicationResumeListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$xRWHkpvahfvZPxP1sWi1A0BIbw4(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onResume() {
        this.f$0._lambda$setContent$18$NewDecorationFragment();
    }
}
