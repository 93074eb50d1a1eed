/*
 * A shared, stateless listener that hands a download-failure string to the static
 * DepthUIController.onDepthTwoNodeDownloadFail.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnTraDownloadFailListener;

public final class DepthTwoNodeFailListener implements OnTraDownloadFailListener {
    /**
     * The single instance; the private constructor blocks other instances.
     */
    public static final DepthTwoNodeFailListener INSTANCE = new DepthTwoNodeFailListener();

    private DepthTwoNodeFailListener() {
    }

    @Override
    public final void onTraDownloadFail(String str) {
        DepthUIController.onDepthTwoNodeDownloadFail(str);
    }
}
