/*
 * Adapts OnTraDownloadFailListener to DepthUIController: when a download failure is reported, it
 * calls onDownloadTraFail with the node bound at construction and the reported String.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnTraDownloadFailListener;

public final class DepthUIControllerDownloadTraFailListener implements OnTraDownloadFailListener {
    public final DepthUIController controller;
    public final MenuTree.Node node;

    public DepthUIControllerDownloadTraFailListener(DepthUIController controller, MenuTree.Node node) {
        this.controller = controller;
        this.node = node;
    }

    /**
     * The node is fixed at construction, so each listener reports failures only against its own
     * node.
     */
    @Override
    public final void onTraDownloadFail(String value) {
        this.controller.onDownloadTraFail(this.node, value);
    }
}
