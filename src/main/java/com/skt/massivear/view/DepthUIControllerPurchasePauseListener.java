/*
 * Pause listener tied to one PopupFragment: each application pause forwards that fragment to the
 * controller's onPurchaseDownloadPause, so the controller receives the exact popup this listener
 * was created with.
 */
package com.skt.massivear.view;

import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.OnApplicationPauseListener;

public final class DepthUIControllerPurchasePauseListener implements OnApplicationPauseListener
{
    public final DepthUIController controller;
    public final PopupFragment fragment;

    public DepthUIControllerPurchasePauseListener(DepthUIController controller,
            PopupFragment fragment)
    {
        this.controller = controller;
        this.fragment = fragment;
    }

    @Override
    public final void onPause()
    {
        controller.onPurchaseDownloadPause(fragment);
    }
}
