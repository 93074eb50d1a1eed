package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

/**
 * Node and holder are fixed at construction; onNodeEventSelected receives them in that order when
 * the runnable runs.
 */
public final class ItemTraFinishRunnable implements Runnable {
    public final ItemSelectViewController controller;
    public final DepthFiveAdapter.ViewHolder holder;
    public final MenuTree.Node node;

    public ItemTraFinishRunnable(ItemSelectViewController itemSelectViewController, MenuTree.Node node,
            DepthFiveAdapter.ViewHolder viewHolder) {
        this.controller = itemSelectViewController;
        this.node = node;
        this.holder = viewHolder;
    }

    @Override
    public final void run() {
        this.controller.onNodeEventSelected(this.node, this.holder);
    }
}
