/*
 * Forwards each selection change from the depth-five adapter to the controller's
 * onItemSelectChanged, passing the holder and selected flag unchanged.
 */
package com.skt.massivear.view;

public final class DepthFiveItemSelectListener implements DepthFiveAdapter.OnItemSelectListener {
    /**
     * Fixed at construction, so every callback from this listener reaches the same controller.
     */
    public final ItemSelectViewController controller;

    public DepthFiveItemSelectListener(ItemSelectViewController itemSelectViewController) {
        this.controller = itemSelectViewController;
    }

    @Override
    public final void onItemSelect(DepthFiveAdapter.ViewHolder viewHolder, boolean selected) {
        this.controller.onItemSelectChanged(viewHolder, selected);
    }
}
