/*
 * Runnable whose only work is calling enableVideoCapture on the controller given at construction,
 * letting that call be scheduled rather than made directly.
 */
package com.skt.massivear.view;

public final class CameraUIControllerCaptureVideoRunnable implements Runnable
{
    public final CameraUIController controller;

    public CameraUIControllerCaptureVideoRunnable(CameraUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        controller.enableVideoCapture();
    }
}
