/*
 * When run, calls the static ItemSelectViewController.deselectNodeOrDefaultParent with a view
 * holder and a name captured at construction.
 */
package com.skt.massivear.view;

public final class ItemListApplyRunnable implements Runnable {
    public final DepthFiveAdapter.ViewHolder holder;
    public final String name;

    public ItemListApplyRunnable(DepthFiveAdapter.ViewHolder viewHolder, String str) {
        this.holder = viewHolder;
        this.name = str;
    }

    @Override
    public final void run() {
        // No controller instance is held, because the target method is static.
        ItemSelectViewController.deselectNodeOrDefaultParent(this.holder, this.name);
    }
}
