/*
 * Waits for a node size-check result, then calls ItemSelectViewController.mergeCostumeNodes with a
 * list and a node captured at construction, plus the result string.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnNodeTraSizeCheckResultListener;

import java.util.List;

public final class CostumeNodeTraMergeListener implements OnNodeTraSizeCheckResultListener {
    public final ItemSelectViewController controller;
    /**
     * The list is a raw type, so its element type is not checked here, and the reference passed to
     * the constructor is the one handed to mergeCostumeNodes.
     */
    public final List list;
    public final MenuTree.Node node;

    public CostumeNodeTraMergeListener(ItemSelectViewController itemSelectViewController, List list,
            MenuTree.Node node) {
        this.controller = itemSelectViewController;
        this.list = list;
        this.node = node;
    }

    @Override
    public final void onNodeTRASizeCheckResult(String str) {
        this.controller.mergeCostumeNodes(this.list, this.node, str);
    }
}
