/*
 * Bridges the application-pause callback to CameraUIController: each onPause is forwarded to
 * cancelRecordingOnPause on the controller fixed at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.util.OnApplicationPauseListener;

public final class CameraUIControllerPauseListener implements OnApplicationPauseListener
{
    public final CameraUIController controller;

    public CameraUIControllerPauseListener(CameraUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onPause()
    {
        controller.cancelRecordingOnPause();
    }
}
