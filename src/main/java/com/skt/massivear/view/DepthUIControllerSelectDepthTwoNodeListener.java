/*
 * OnNodeEventSelectListener that forwards a node-select event to
 * DepthUIController.onDepthTwoNodeSelected, putting the index and node bound at construction ahead
 * of the reported String.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnNodeEventSelectListener;

public final class DepthUIControllerSelectDepthTwoNodeListener implements OnNodeEventSelectListener {
    public final DepthUIController controller;
    public final int index;
    public final MenuTree.Node node;

    public DepthUIControllerSelectDepthTwoNodeListener(DepthUIController controller, int index, MenuTree.Node node) {
        this.controller = controller;
        this.index = index;
        this.node = node;
    }

    /**
     * The reported value goes last, after index and node; a null controller fails here with
     * NullPointerException.
     */
    @Override
    public final void onNodeEventSelect(String value) {
        this.controller.onDepthTwoNodeSelected(this.index, this.node, value);
    }
}
