/*
 * A Runnable that calls resetDepthOne on the captured DepthUIController when run, letting the
 * reset be deferred.
 */
package com.skt.massivear.view;

public final class DepthOneResetRunnable implements Runnable {
    public final DepthUIController controller;

    public DepthOneResetRunnable(DepthUIController depthUIController) {
        this.controller = depthUIController;
    }

    @Override
    public final void run() {
        this.controller.resetDepthOne();
    }
}
