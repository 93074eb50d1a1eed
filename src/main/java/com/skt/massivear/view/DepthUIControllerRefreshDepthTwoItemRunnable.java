/*
 * Runnable that calls DepthUIController.notifyDepthTwoUpdate on the controller given at
 * construction, so the update can be handed off as a task.
 */
package com.skt.massivear.view;

public final class DepthUIControllerRefreshDepthTwoItemRunnable implements Runnable {
    public final DepthUIController controller;

    public DepthUIControllerRefreshDepthTwoItemRunnable(DepthUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.notifyDepthTwoUpdate();
    }
}
