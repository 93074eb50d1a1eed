/*
 * Toggle listener that fixes a node and its position at construction; when the ImageViewToggle
 * reports a change, it passes them with the new selected flag to
 * DepthThreeViewController.onItemSelected.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.view.custom.ImageViewToggle;

public final class DepthThreeViewControllerToggleListener implements ImageViewToggle.onSelectedListener
{
    public final DepthThreeViewController controller;
    public final MenuTree.Node node;
    public final int position;

    public DepthThreeViewControllerToggleListener(DepthThreeViewController controller,
            MenuTree.Node node, int position)
    {
        this.controller = controller;
        this.node = node;
        this.position = position;
    }

    @Override
    public final void onSelected(boolean b)
    {
        // The flag comes last here, after the node and position, whereas in the click listener the
        // selected flag comes first.
        controller.onItemSelected(node, position, b);
    }
}
