/*
 * Runnable that calls DepthUIController.selectScrolledDepthTwoItem on the controller given at
 * construction, so the call can be handed to anything that accepts a Runnable.
 */
package com.skt.massivear.view;

public final class DepthUIControllerUpdateDepthTwoItemRunnable implements Runnable {
    public final DepthUIController controller;

    public DepthUIControllerUpdateDepthTwoItemRunnable(DepthUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.selectScrolledDepthTwoItem();
    }
}
