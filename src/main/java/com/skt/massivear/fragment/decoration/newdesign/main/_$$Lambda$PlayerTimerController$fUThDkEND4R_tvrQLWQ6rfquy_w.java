package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.fragment.decoration.utill.PlayerTimer;

/**
 * Timer callback holding both the controller and the fragment. Both stay referenced while the
 * timer keeps this callback.
 */
public final class _$$Lambda$PlayerTimerController$fUThDkEND4R_tvrQLWQ6rfquy_w implements PlayerTimer.Callback {
    public final PlayerTimerController f$0;
    public final NewDecorationFragment f$1;

    public _$$Lambda$PlayerTimerController$fUThDkEND4R_tvrQLWQ6rfquy_w(PlayerTimerController playerTimerController, NewDecorationFragment newDecorationFragment) {
        this.f$0 = playerTimerController;
        this.f$1 = newDecorationFragment;
    }

    /**
     * Each tick's time is passed unchanged, together with the captured fragment.
     */
    @Override
    public final void onTick(long time) {
        this.f$0._lambda$init$0$PlayerTimerController(this.f$1, time);
    }
}
