/*
 * Runnable that defers a call to DepthUIController.finishDownloadTra, keeping its four arguments
 * until run() is called.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

public final class DepthUIControllerDownloadTraRunnable implements Runnable {
    public final DepthUIController controller;
    public final MenuTree.Node firstNode;
    public final String value;
    public final int index;
    public final MenuTree.Node secondNode;

    public DepthUIControllerDownloadTraRunnable(DepthUIController controller, MenuTree.Node firstNode, String value, int index, MenuTree.Node secondNode) {
        this.controller = controller;
        this.firstNode = firstNode;
        this.value = value;
        this.index = index;
        this.secondNode = secondNode;
    }

    @Override
    public final void run() {
        // The four values pass on in constructor order; index is a primitive copied at
        // construction, so later changes to the caller's variable are not seen.
        this.controller.finishDownloadTra(this.firstNode, this.value, this.index, this.secondNode);
    }
}
