/*
 * Runnable that, when run, passes the path fixed at construction to the controller's
 * openPhotoDecoration, so that call can be posted and executed later.
 */
package com.skt.massivear.view;

public final class CameraUIControllerCapturePhotoRunnable implements Runnable
{
    public final CameraUIController controller;
    public final String path;

    public CameraUIControllerCapturePhotoRunnable(CameraUIController controller, String path)
    {
        this.controller = controller;
        this.path = path;
    }

    @Override
    public final void run()
    {
        controller.openPhotoDecoration(path);
    }
}
