/*
 * Click listener that captures a DepthThreeViewController, a selected flag, a node, its
 * ImageViewToggle and a position at construction, then on click hands them all, plus the clicked
 * view, to onItemClick.
 */
package com.skt.massivear.view;

import android.view.View;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.view.custom.ImageViewToggle;

public final class DepthThreeViewControllerClickListener implements View.OnClickListener
{
    public final DepthThreeViewController controller;
    /**
     * Final and set once, so a click reports the selection state from when the listener was built,
     * not the toggle's state at click time.
     */
    public final boolean selected;
    public final MenuTree.Node node;
    public final ImageViewToggle toggle;
    public final int position;

    public DepthThreeViewControllerClickListener(DepthThreeViewController controller,
            boolean selected, MenuTree.Node node, ImageViewToggle toggle, int position)
    {
        this.controller = controller;
        this.selected = selected;
        this.node = node;
        this.toggle = toggle;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        controller.onItemClick(selected, node, toggle, position,
                view);
    }
}
