/*
 * Stateless click listener that calls the controller's static camera-capture handler, so it needs
 * no controller instance and one shared object serves all views.
 */
package com.skt.massivear.view;

import android.view.View;

public final class ItemSelectInitClickListener implements View.OnClickListener {
    public static final ItemSelectInitClickListener INSTANCE = new ItemSelectInitClickListener();

    private ItemSelectInitClickListener() {
    }

    @Override
    public final void onClick(View view) {
        ItemSelectViewController.captureCameraOnClick(view);
    }
}
