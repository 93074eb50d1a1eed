/*
 * A Runnable that calls updateDepthOne on the captured DepthUIController when run, so the update
 * can be deferred.
 */
package com.skt.massivear.view;

public final class DepthOneUpdateRunnable implements Runnable {
    public final DepthUIController controller;

    public DepthOneUpdateRunnable(DepthUIController depthUIController) {
        this.controller = depthUIController;
    }

    @Override
    public final void run() {
        this.controller.updateDepthOne();
    }
}
