/*
 * Passes a size-check result string to ItemSelectViewController.onItemSizeChecked, together with a
 * name captured at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnNodeTraSizeCheckResultListener;

public final class ItemSizeCheckListener implements OnNodeTraSizeCheckResultListener {
    public final ItemSelectViewController controller;
    public final String name;

    public ItemSizeCheckListener(ItemSelectViewController itemSelectViewController, String str) {
        this.controller = itemSelectViewController;
        this.name = str;
    }

    @Override
    public final void onNodeTRASizeCheckResult(String str) {
        // The captured name goes first, then the result string from the callback.
        this.controller.onItemSizeChecked(this.name, str);
    }
}
