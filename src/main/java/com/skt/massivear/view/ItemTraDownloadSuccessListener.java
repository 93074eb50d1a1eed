/*
 * On a download success, calls ItemSelectViewController.onNodeSizeCheckDone with the menu node and
 * the view holder captured at construction, followed by the success string.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnTraDownloadSuccessListener;

public final class ItemTraDownloadSuccessListener implements OnTraDownloadSuccessListener {
    public final ItemSelectViewController controller;
    public final DepthFiveAdapter.ViewHolder holder;
    /**
     * The node and the holder stay fixed, so every success this listener receives is reported
     * against the same pair.
     */
    public final MenuTree.Node node;

    public ItemTraDownloadSuccessListener(ItemSelectViewController itemSelectViewController, MenuTree.Node node,
            DepthFiveAdapter.ViewHolder viewHolder) {
        this.controller = itemSelectViewController;
        this.node = node;
        this.holder = viewHolder;
    }

    @Override
    public final void onTraDownloadSuccess(String str) {
        // The argument order is node, holder, string, the same order in which the constructor
        // receives node and holder.
        this.controller.onNodeSizeCheckDone(this.node, this.holder, str);
    }
}
