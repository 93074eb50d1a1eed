/*
 * A Runnable that calls refreshDepthOne on the captured DepthUIController when it runs, so the
 * refresh can be deferred.
 */
package com.skt.massivear.view;

public final class DepthOneRefreshRunnable implements Runnable {
    public final DepthUIController controller;

    public DepthOneRefreshRunnable(DepthUIController depthUIController) {
        this.controller = depthUIController;
    }

    @Override
    public final void run() {
        this.controller.refreshDepthOne();
    }
}
