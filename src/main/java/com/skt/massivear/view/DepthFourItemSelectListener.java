/*
 * Forwards depth-four selection changes to the controller's onCategorySelectChanged rather than
 * its item handler, so this depth is treated as a category level.
 */
package com.skt.massivear.view;

public final class DepthFourItemSelectListener implements DepthFourAdapter.OnItemSelectListener {
    public final ItemSelectViewController controller;

    public DepthFourItemSelectListener(ItemSelectViewController itemSelectViewController) {
        this.controller = itemSelectViewController;
    }

    @Override
    public final void onItemSelect(DepthFourAdapter.ViewHolder viewHolder, boolean selected) {
        // The holder and flag pass through unchanged, so the controller must accept a depth-four
        // holder.
        this.controller.onCategorySelectChanged(viewHolder, selected);
    }
}
