/*
 * When a preview download succeeds, calls DepthUIController.onPreviewContentsLoaded with the menu
 * node captured at construction and the string the callback delivers.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnTraPreviewDownloadSuccessListener;

public final class PreviewDownloadSuccessListener implements OnTraPreviewDownloadSuccessListener {
    public final DepthUIController controller;
    public final MenuTree.Node node;

    public PreviewDownloadSuccessListener(DepthUIController depthUIController, MenuTree.Node node) {
        this.controller = depthUIController;
        this.node = node;
    }

    @Override
    public final void onTraPreviewDownloadSuccess(String str) {
        // The node goes first, then the preview string.
        this.controller.onPreviewContentsLoaded(this.node, str);
    }
}
