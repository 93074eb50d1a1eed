/*
 * Receives the end-of-photo-capture notification and hands the reported path, unchanged, to the
 * controller's onPhotoCaptured; the listener keeps no state beyond the controller reference.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnEndPhotoCaptureListener;

public final class CameraUIControllerPhotoCaptureListener implements OnEndPhotoCaptureListener
{
    public final CameraUIController controller;

    public CameraUIControllerPhotoCaptureListener(CameraUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onEndPhotoCapture(String path)
    {
        controller.onPhotoCaptured(path);
    }
}
