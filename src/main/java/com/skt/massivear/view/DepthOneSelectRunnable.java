/*
 * Defers a call to DepthUIController.selectDepthOneItem, keeping the name, node and flag given to
 * the constructor until run executes.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

public final class DepthOneSelectRunnable implements Runnable {
    public final DepthUIController controller;
    /**
     * The boolean is passed through unchanged as the third argument of selectDepthOneItem, after
     * the name and node.
     */
    public final boolean flag;
    public final String name;
    public final MenuTree.Node node;

    public DepthOneSelectRunnable(DepthUIController depthUIController, String str, MenuTree.Node node, boolean flag) {
        this.controller = depthUIController;
        this.name = str;
        this.node = node;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.controller.selectDepthOneItem(this.name, this.node, this.flag);
    }
}
