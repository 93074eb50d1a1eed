/*
 * Defers DepthUIController.updateDepthTwoItemWithFlag, holding the item name and the boolean from
 * the constructor until run is called.
 */
package com.skt.massivear.view;

public final class DepthTwoUpdateFlagRunnable implements Runnable {
    public final DepthUIController controller;
    /**
     * Passed unchanged as the second argument, after the name.
     */
    public final boolean flag;
    public final String name;

    public DepthTwoUpdateFlagRunnable(DepthUIController depthUIController, String str, boolean flag) {
        this.controller = depthUIController;
        this.name = str;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.controller.updateDepthTwoItemWithFlag(this.name, this.flag);
    }
}
