/*
 * CommonCallback that, on success, calls DepthUIController.onDepthTwoSelectSuccess with the node
 * captured at construction, so each callback instance carries its own node to the controller.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.CommonCallback;

public final class DepthUIControllerSelectDepthTwoItemCallback implements CommonCallback {
    public final DepthUIController controller;
    public final MenuTree.Node node;

    public DepthUIControllerSelectDepthTwoItemCallback(DepthUIController controller, MenuTree.Node node) {
        this.controller = controller;
        this.node = node;
    }

    @Override
    public final void onSuccess() {
        this.controller.onDepthTwoSelectSuccess(this.node);
    }
}
