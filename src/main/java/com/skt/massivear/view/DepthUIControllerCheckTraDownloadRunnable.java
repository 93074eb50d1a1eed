/*
 * Runnable whose only work is calling showCheckTraDownloadError on the controller given at
 * construction, so that call can be posted and run later.
 */
package com.skt.massivear.view;

public final class DepthUIControllerCheckTraDownloadRunnable implements Runnable
{
    public final DepthUIController controller;

    public DepthUIControllerCheckTraDownloadRunnable(DepthUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        controller.showCheckTraDownloadError();
    }
}
