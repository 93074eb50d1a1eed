/*
 * Bridges OnTraDownloadSuccessListener to DepthUIController.onDownloadTraSuccess, adding the node
 * and index bound at construction to the String the download reports.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnTraDownloadSuccessListener;

public final class DepthUIControllerDownloadTraSuccessListener implements OnTraDownloadSuccessListener {
    public final DepthUIController controller;
    public final MenuTree.Node node;
    public final int index;

    public DepthUIControllerDownloadTraSuccessListener(DepthUIController controller, MenuTree.Node node, int index) {
        this.controller = controller;
        this.node = node;
        this.index = index;
    }

    /**
     * Argument order here: node, then index, then the reported value last.
     */
    @Override
    public final void onTraDownloadSuccess(String value) {
        this.controller.onDownloadTraSuccess(this.node, this.index, value);
    }
}
