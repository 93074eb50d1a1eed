package com.skt.massivear.fragment.decoration.newdesign.timer;

/**
 * Calls the controller's loadVideoIntoTrimmer when run, on whichever thread runs it.
 */
public final class SetVideo8Runnable implements Runnable {
    public final TimerPageController controller;

    public SetVideo8Runnable(final TimerPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.loadVideoIntoTrimmer();
    }

}
