/*
 * Defers ItemSelectViewController.showItemListError, keeping the message string from construction
 * until run executes on whatever thread runs it.
 */
package com.skt.massivear.view;

public final class ItemListMessageRunnable implements Runnable {
    public final ItemSelectViewController controller;
    public final String message;

    public ItemListMessageRunnable(ItemSelectViewController itemSelectViewController, String str) {
        this.controller = itemSelectViewController;
        this.message = str;
    }

    @Override
    public final void run() {
        this.controller.showItemListError(this.message);
    }
}
