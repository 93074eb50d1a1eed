/*
 * Defers the controller's downloadNodeTra call for one node and row holder until whatever executes
 * this runnable invokes it.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

public final class ItemSelectUpdateItemRunnable implements Runnable {
    public final ItemSelectViewController controller;
    public final MenuTree.Node node;
    public final DepthFiveAdapter.ViewHolder holder;

    public ItemSelectUpdateItemRunnable(ItemSelectViewController itemSelectViewController, MenuTree.Node node, DepthFiveAdapter.ViewHolder viewHolder) {
        this.controller = itemSelectViewController;
        this.node = node;
        // All three references are final, so the deferred call always uses the node and holder
        // given at construction.
        this.holder = viewHolder;
    }

    @Override
    public final void run() {
        this.controller.downloadNodeTra(this.node, this.holder);
    }
}
