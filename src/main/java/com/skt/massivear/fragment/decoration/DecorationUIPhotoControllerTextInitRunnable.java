/*
 * Runnable that calls resetEditUp on the captured DecorationUIPhotoController each time it runs,
 * keeping no other state.
 */
package com.skt.massivear.fragment.decoration;

public final class DecorationUIPhotoControllerTextInitRunnable implements Runnable {
    public final DecorationUIPhotoController controller;
    public DecorationUIPhotoControllerTextInitRunnable(DecorationUIPhotoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.resetEditUp();
    }
}
