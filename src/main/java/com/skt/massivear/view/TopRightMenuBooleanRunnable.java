/*
 * Applies a camera direction to the top-right menu controller when run, using a flag fixed at
 * creation.
 */
package com.skt.massivear.view;

public final class TopRightMenuBooleanRunnable implements Runnable {
    public final TopRightMenuController controller;
    public final boolean flag;

    public TopRightMenuBooleanRunnable(TopRightMenuController topRightMenuController, boolean flag) {
        this.controller = topRightMenuController;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Because the flag is captured, running the object later still applies the value given at
        // construction.
        this.controller.applyCameraDirection(this.flag);
    }
}
