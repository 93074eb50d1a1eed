/*
 * Passes each download-progress callback to DepthUIController.checkTraDownloadProgress, with all
 * six arguments unchanged and in the same order.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnTraDownloadProgressListener;

public final class CheckTraProgressListener implements OnTraDownloadProgressListener {
    /**
     * The controller is the only state this listener holds.
     */
    public final DepthUIController controller;

    public CheckTraProgressListener(DepthUIController depthUIController) {
        this.controller = depthUIController;
    }

    @Override
    public final void onTraDownloadProgress(String str, int i, double d, double d2, double d3, float f) {
        this.controller.checkTraDownloadProgress(str, i, d, d2, d3, f);
    }
}
