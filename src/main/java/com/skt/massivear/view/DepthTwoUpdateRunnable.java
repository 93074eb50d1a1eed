/*
 * Defers DepthUIController.updateDepthTwoItemLater, holding the item name and the position from
 * the constructor until run is called.
 */
package com.skt.massivear.view;

public final class DepthTwoUpdateRunnable implements Runnable {
    public final DepthUIController controller;
    public final String name;
    /**
     * Passed unchanged as the second argument, after the name.
     */
    public final int position;

    public DepthTwoUpdateRunnable(DepthUIController depthUIController, String str, int i) {
        this.controller = depthUIController;
        this.name = str;
        this.position = i;
    }

    @Override
    public final void run() {
        this.controller.updateDepthTwoItemLater(this.name, this.position);
    }
}
