/*
 * Adapts the app's OnItemClickListener to DepthUIController: each item click, with its View and
 * position, goes unchanged to onDepthTwoItemClick.
 */
package com.skt.massivear.view;

import android.view.View;

import com.skt.massivear.view.listener.OnItemClickListener;

public final class DepthUIControllerInitDepthTwoItemClickListener implements OnItemClickListener {
    public final DepthUIController controller;

    public DepthUIControllerInitDepthTwoItemClickListener(DepthUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(View view, int position) {
        this.controller.onDepthTwoItemClick(view, position);
    }
}
