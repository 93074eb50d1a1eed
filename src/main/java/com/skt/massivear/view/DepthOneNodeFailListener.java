/*
 * A shared, stateless listener that hands a download-failure string to the static
 * DepthUIController.onDepthOneNodeDownloadFail.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnTraDownloadFailListener;

public final class DepthOneNodeFailListener implements OnTraDownloadFailListener {
    /**
     * The single instance; the private constructor keeps other code from creating more.
     */
    public static final DepthOneNodeFailListener INSTANCE = new DepthOneNodeFailListener();

    private DepthOneNodeFailListener() {
    }

    @Override
    public final void onTraDownloadFail(String str) {
        DepthUIController.onDepthOneNodeDownloadFail(str);
    }
}
