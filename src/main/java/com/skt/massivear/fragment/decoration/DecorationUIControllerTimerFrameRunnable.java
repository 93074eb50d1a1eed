/*
 * Runnable that passes the raw List given at construction to
 * DecorationUIController.initTimerViewAdapter. Only the reference is kept, so the call sees the
 * list's contents as they are at run time.
 */
package com.skt.massivear.fragment.decoration;

import java.util.List;

public final class DecorationUIControllerTimerFrameRunnable implements Runnable {
    public final DecorationUIController controller;
    public final List list;
    public DecorationUIControllerTimerFrameRunnable(DecorationUIController controller, List list) {
        this.controller = controller;
        this.list = list;
    }

    @Override
    public final void run() {
        this.controller.initTimerViewAdapter(this.list);
    }
}
