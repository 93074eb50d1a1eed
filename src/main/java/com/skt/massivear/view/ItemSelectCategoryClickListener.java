/*
 * Routes category list clicks to the controller's onCategoryItemClicked with the clicked view and
 * its position.
 */
package com.skt.massivear.view;

import android.view.View;

import com.skt.massivear.view.listener.OnItemClickListener;

public final class ItemSelectCategoryClickListener implements OnItemClickListener {
    public final ItemSelectViewController controller;

    public ItemSelectCategoryClickListener(ItemSelectViewController itemSelectViewController) {
        this.controller = itemSelectViewController;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The position is passed exactly as the list reported it, with no bounds check here.
        this.controller.onCategoryItemClicked(view, position);
    }
}
