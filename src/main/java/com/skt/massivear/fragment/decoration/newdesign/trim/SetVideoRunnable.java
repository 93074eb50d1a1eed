package com.skt.massivear.fragment.decoration.newdesign.trim;

/**
 * Calls the controller's onSetVideo8 when run, on whichever thread runs it.
 */
public final class SetVideoRunnable implements Runnable {
    public final TrimPageController controller;

    public SetVideoRunnable(final TrimPageController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.onSetVideo8();
    }

}
