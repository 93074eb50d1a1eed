/*
 * Receives onTraDownloadFail callbacks and passes the reported string unchanged to
 * onCheckTraDownloadFail on the DepthUIController fixed at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnTraDownloadFailListener;

public final class DepthUIControllerTraDownloadFailListener implements OnTraDownloadFailListener
{
    public final DepthUIController controller;

    public DepthUIControllerTraDownloadFailListener(DepthUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onTraDownloadFail(String str)
    {
        controller.onCheckTraDownloadFail(str);
    }
}
