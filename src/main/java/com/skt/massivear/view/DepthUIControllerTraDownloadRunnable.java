/*
 * Runnable that captures a path and a position and, when run, passes both to the controller's
 * finishCheckTraDownload in that order, path first.
 */
package com.skt.massivear.view;

public final class DepthUIControllerTraDownloadRunnable implements Runnable
{
    public final DepthUIController controller;
    public final String path;
    public final int position;

    public DepthUIControllerTraDownloadRunnable(DepthUIController controller, String path, int position)
    {
        this.controller = controller;
        this.path = path;
        this.position = position;
    }

    @Override
    public final void run()
    {
        controller.finishCheckTraDownload(path, position);
    }
}
