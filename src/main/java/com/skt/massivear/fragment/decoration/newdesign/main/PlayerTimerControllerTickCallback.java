package com.skt.massivear.fragment.decoration.newdesign.main;

import com.skt.massivear.fragment.decoration.utill.PlayerTimer;

/**
 * Timer callback holding both the controller and the fragment. Both stay referenced while the
 * timer keeps this callback.
 */
public final class PlayerTimerControllerTickCallback implements PlayerTimer.Callback {
    public final PlayerTimerController controller;
    public final NewDecorationFragment fragment;

    public PlayerTimerControllerTickCallback(PlayerTimerController playerTimerController, NewDecorationFragment newDecorationFragment) {
        this.controller = playerTimerController;
        this.fragment = newDecorationFragment;
    }

    /**
     * Each tick's time is passed unchanged, together with the captured fragment.
     */
    @Override
    public final void onTick(long time) {
        this.controller.onPlayerTick(this.fragment, time);
    }
}
