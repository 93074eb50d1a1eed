/*
 * Forwards a view click to DepthUIController.onCheckTraDownloadClick, together with a menu node
 * and a list position that were fixed when the listener was built.
 */
package com.skt.massivear.view;

import android.view.View;

import com.skt.massivear.api.model.receive.MenuTree;

public final class CheckTraDownloadClickListener implements View.OnClickListener {
    public final DepthUIController controller;
    public final MenuTree.Node node;
    public final int position;

    public CheckTraDownloadClickListener(DepthUIController depthUIController, MenuTree.Node node, int i) {
        this.controller = depthUIController;
        this.node = node;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the captured node and position, so one listener
        // instance is bound to one row's node and index.
        this.controller.onCheckTraDownloadClick(this.node, this.position, view);
    }
}
