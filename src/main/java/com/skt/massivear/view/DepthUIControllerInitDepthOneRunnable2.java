/*
 * Runnable that calls DepthUIController.enableCapture on the controller given at construction; it
 * holds no other state.
 */
package com.skt.massivear.view;

public final class DepthUIControllerInitDepthOneRunnable2 implements Runnable {
    public final DepthUIController controller;

    public DepthUIControllerInitDepthOneRunnable2(DepthUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.enableCapture();
    }
}
