/*
 * A success callback that calls DepthUIController.onDepthOneSelectSuccess with the menu node
 * captured at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.CommonCallback;

public final class DepthOneSelectCallback implements CommonCallback {
    public final DepthUIController controller;
    /**
     * The node that is reported back when onSuccess fires; it is fixed for the life of this
     * callback.
     */
    public final MenuTree.Node node;

    public DepthOneSelectCallback(DepthUIController depthUIController, MenuTree.Node node) {
        this.controller = depthUIController;
        this.node = node;
    }

    @Override
    public final void onSuccess() {
        this.controller.onDepthOneSelectSuccess(this.node);
    }
}
