/*
 * Runnable whose only work is calling enablePhotoCapture on the controller given at construction;
 * it carries no other state.
 */
package com.skt.massivear.view;

public final class CameraUIControllerCaptureRunnable implements Runnable
{
    public final CameraUIController controller;

    public CameraUIControllerCaptureRunnable(CameraUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        controller.enablePhotoCapture();
    }
}
