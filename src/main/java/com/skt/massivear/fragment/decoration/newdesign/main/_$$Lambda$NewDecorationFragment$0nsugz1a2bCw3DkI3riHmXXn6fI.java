package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.util.OnApplicationPauseListener;

/**
 * Pause listener that forwards each pause to the held fragment, keeping that fragment referenced
 * for as long as this listener is.
 */
public final class _$$Lambda$NewDecorationFragment$0nsugz1a2bCw3DkI3riHmXXn6fI implements OnApplicationPauseListener {
    public final NewDecorationFragment f$0;

    public _$$Lambda$NewDecorationFragment$0nsugz1a2bCw3DkI3riHmXXn6fI(NewDecorationFragment newDecorationFragment) {
        this.f$0 = newDecorationFragment;
    }

    @Override
    public final void onPause() {
        this.f$0._lambda$setContent$17$NewDecorationFragment();
    }
}
