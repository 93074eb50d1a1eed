/*
 * Relays a download-success callback to DepthUIController.onCheckTraDownloadSuccess, pairing the
 * callback's string with a position captured at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnTraDownloadSuccessListener;

public final class CheckTraDownloadSuccessListener implements OnTraDownloadSuccessListener {
    public final DepthUIController controller;
    public final int position;

    public CheckTraDownloadSuccessListener(DepthUIController depthUIController, int i) {
        this.controller = depthUIController;
        this.position = i;
    }

    @Override
    public final void onTraDownloadSuccess(String str) {
        // The position goes first, then the string this callback received.
        this.controller.onCheckTraDownloadSuccess(this.position, str);
    }
}
