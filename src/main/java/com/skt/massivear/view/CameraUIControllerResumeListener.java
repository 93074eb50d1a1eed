/*
 * Bridges the application-resume callback to CameraUIController: each onResume is forwarded to
 * hideProgressOnResume on the controller fixed at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.util.OnApplicationResumeListener;

public final class CameraUIControllerResumeListener implements OnApplicationResumeListener
{
    public final CameraUIController controller;

    public CameraUIControllerResumeListener(CameraUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onResume()
    {
        controller.hideProgressOnResume();
    }
}
