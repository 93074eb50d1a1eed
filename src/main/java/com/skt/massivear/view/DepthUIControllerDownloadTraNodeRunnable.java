/*
 * Runnable that, when run, asks DepthUIController to showDownloadTraError for the node bound at
 * construction; creating it calls nothing, only run() reaches the controller.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

public final class DepthUIControllerDownloadTraNodeRunnable implements Runnable {
    public final DepthUIController controller;
    public final MenuTree.Node node;

    public DepthUIControllerDownloadTraNodeRunnable(DepthUIController controller, MenuTree.Node node) {
        this.controller = controller;
        this.node = node;
    }

    @Override
    public final void run() {
        this.controller.showDownloadTraError(this.node);
    }
}
