package com.skt.massivear.view;

import android.view.View;

import com.skt.massivear.view.listener.OnItemClickListener;

/**
 * Adapts the custom OnItemClickListener to ItemSelectViewController.onItemListClicked, forwarding
 * the clicked view and its index unchanged.
 */
public final class ItemSelectItemClickListener implements OnItemClickListener {
    public final ItemSelectViewController controller;

    public ItemSelectItemClickListener(ItemSelectViewController itemSelectViewController) {
        this.controller = itemSelectViewController;
    }

    @Override
    public final void onItemClick(View view, int i) {
        // The index is passed as received; this class does no range check on it.
        this.controller.onItemListClicked(view, i);
    }
}
