/*
 * Binds one node and its depth-five row holder to a controller, so a later node event can be
 * matched to that row.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnNodeEventSelectListener;

public final class ItemSelectNodeEventListener implements OnNodeEventSelectListener {
    public final ItemSelectViewController controller;
    /**
     * Captured when the listener is created, so the event applies to this node even if the row is
     * later reused.
     */
    public final MenuTree.Node node;
    public final DepthFiveAdapter.ViewHolder holder;

    public ItemSelectNodeEventListener(ItemSelectViewController itemSelectViewController, MenuTree.Node node, DepthFiveAdapter.ViewHolder viewHolder) {
        this.controller = itemSelectViewController;
        this.node = node;
        this.holder = viewHolder;
    }

    @Override
    public final void onNodeEventSelect(String event) {
        // The event string is passed through unchanged alongside the captured node and holder.
        this.controller.onItemNodeSelected(this.node, this.holder, event);
    }
}
