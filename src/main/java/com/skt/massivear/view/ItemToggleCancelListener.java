/*
 * Turns a toggle-cancel callback into a call to the static
 * ItemSelectViewController.deselectOnUiThread, using the view holder captured at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnToggleNodeCancelListener;

public final class ItemToggleCancelListener implements OnToggleNodeCancelListener {
    public final DepthFiveAdapter.ViewHolder holder;

    public ItemToggleCancelListener(DepthFiveAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final void onToggleNodeCancel(String str) {
        // The holder goes first, then the string the cancel callback received.
        ItemSelectViewController.deselectOnUiThread(this.holder, str);
    }
}
