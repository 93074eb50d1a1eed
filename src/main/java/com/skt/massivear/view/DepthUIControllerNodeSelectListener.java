/*
 * Node-event select listener that fixes a node and a selected flag at construction; when an id
 * arrives through onNodeEventSelect, the node, flag and id go to
 * DepthUIController.onDepthOneNodeSelected.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnNodeEventSelectListener;

public final class DepthUIControllerNodeSelectListener implements OnNodeEventSelectListener
{
    public final DepthUIController controller;
    public final MenuTree.Node node;
    /**
     * Captured once, so every later callback reports this same flag whatever the node's current
     * state is.
     */
    public final boolean selected;

    public DepthUIControllerNodeSelectListener(DepthUIController controller,
            MenuTree.Node node, boolean selected)
    {
        this.controller = controller;
        this.node = node;
        this.selected = selected;
    }

    @Override
    public final void onNodeEventSelect(String id)
    {
        controller.onDepthOneNodeSelected(node, selected, id);
    }
}
