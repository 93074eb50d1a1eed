package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

/**
 * Node and holder are captured at construction and handed to stopDownloadAndShowError when the runnable is
 * eventually run.
 */
public final class ItemTraRefreshRunnable implements Runnable {
    public final ItemSelectViewController controller;
    public final DepthFiveAdapter.ViewHolder holder;
    public final MenuTree.Node node;

    public ItemTraRefreshRunnable(ItemSelectViewController itemSelectViewController, MenuTree.Node node,
            DepthFiveAdapter.ViewHolder viewHolder) {
        this.controller = itemSelectViewController;
        this.node = node;
        this.holder = viewHolder;
    }

    @Override
    public final void run() {
        this.controller.stopDownloadAndShowError(this.node, this.holder);
    }
}
