/*
 * Runnable that, when run, calls DepthUIController.initDepthOneAdapter with the CommonCallback
 * captured at construction, so the adapter setup can be handed off with its callback already
 * bound.
 */
package com.skt.massivear.view;

import com.skt.massivear.util.CommonCallback;

public final class DepthUIControllerInitDepthOneCallbackRunnable implements Runnable {
    public final DepthUIController controller;
    public final CommonCallback callback;

    public DepthUIControllerInitDepthOneCallbackRunnable(DepthUIController controller, CommonCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.controller.initDepthOneAdapter(this.callback);
    }
}
