/*
 * On a download failure, calls ItemSelectViewController.onDownloadEventMatched with the menu node
 * and the view holder captured at construction, followed by the failure string.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnTraDownloadFailListener;

public final class ItemTraDownloadFailListener implements OnTraDownloadFailListener {
    public final ItemSelectViewController controller;
    public final DepthFiveAdapter.ViewHolder holder;
    /**
     * The node and the holder stay fixed, so every failure this listener receives is reported
     * against the same pair.
     */
    public final MenuTree.Node node;

    public ItemTraDownloadFailListener(ItemSelectViewController itemSelectViewController, MenuTree.Node node,
            DepthFiveAdapter.ViewHolder viewHolder) {
        this.controller = itemSelectViewController;
        this.node = node;
        this.holder = viewHolder;
    }

    @Override
    public final void onTraDownloadFail(String str) {
        // The argument order is node, holder, string; note that the constructor takes node before
        // holder as well.
        this.controller.onDownloadEventMatched(this.node, this.holder, str);
    }
}
