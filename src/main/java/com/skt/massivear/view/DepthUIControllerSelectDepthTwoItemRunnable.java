/*
 * Runnable that defers DepthUIController.selectDepthTwoItem with a String, an index and a node
 * fixed at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

public final class DepthUIControllerSelectDepthTwoItemRunnable implements Runnable {
    public final DepthUIController controller;
    public final String value;
    public final int index;
    public final MenuTree.Node node;

    public DepthUIControllerSelectDepthTwoItemRunnable(DepthUIController controller, String value, int index, MenuTree.Node node) {
        this.controller = controller;
        this.value = value;
        this.index = index;
        this.node = node;
    }

    @Override
    public final void run() {
        // Order is value, index, node, matching the constructor; the index was copied when the
        // runnable was built.
        this.controller.selectDepthTwoItem(this.value, this.index, this.node);
    }
}
