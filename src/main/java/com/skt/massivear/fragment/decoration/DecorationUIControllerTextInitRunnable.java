/*
 * Runnable that calls resetEditUp on the captured DecorationUIController each time it runs,
 * keeping no other state.
 */
package com.skt.massivear.fragment.decoration;

public final class DecorationUIControllerTextInitRunnable implements Runnable {
    public final DecorationUIController controller;
    public DecorationUIControllerTextInitRunnable(DecorationUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.resetEditUp();
    }
}
