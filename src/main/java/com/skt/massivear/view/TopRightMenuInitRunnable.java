/*
 * Clears the top-right menu controller's popup-open state whenever this runnable executes.
 */
package com.skt.massivear.view;

public final class TopRightMenuInitRunnable implements Runnable {
    public final TopRightMenuController controller;

    public TopRightMenuInitRunnable(TopRightMenuController topRightMenuController) {
        this.controller = topRightMenuController;
    }

    @Override
    public final void run() {
        this.controller.clearEtcMenuPopupOpen();
    }
}
