/*
 * Sends clicks on the attached view to the controller's onCloseClicked, passing the clicked view.
 */
package com.skt.massivear.view;

import android.view.View;

public final class ItemSelectViewClickListener implements View.OnClickListener {
    public final ItemSelectViewController controller;

    public ItemSelectViewClickListener(ItemSelectViewController itemSelectViewController) {
        this.controller = itemSelectViewController;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is handed over so the controller can act on that view.
        this.controller.onCloseClicked(view);
    }
}
