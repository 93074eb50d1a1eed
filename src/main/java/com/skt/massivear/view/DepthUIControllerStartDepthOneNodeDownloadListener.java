/*
 * OnTraDownloadSuccessListener that, when a download succeeds, calls
 * DepthUIController.onDepthOneNodeDownloadSuccess with the node bound at construction followed by
 * the reported String.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnTraDownloadSuccessListener;

public final class DepthUIControllerStartDepthOneNodeDownloadListener implements OnTraDownloadSuccessListener {
    public final DepthUIController controller;
    public final MenuTree.Node node;

    public DepthUIControllerStartDepthOneNodeDownloadListener(DepthUIController controller, MenuTree.Node node) {
        this.controller = controller;
        this.node = node;
    }

    /**
     * A null node is passed on as is; nothing here checks it.
     */
    @Override
    public final void onTraDownloadSuccess(String value) {
        this.controller.onDepthOneNodeDownloadSuccess(this.node, value);
    }
}
