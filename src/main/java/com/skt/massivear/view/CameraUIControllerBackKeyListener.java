/*
 * Adapts the view key-listener callback to CameraUIController: every key event, with its view and
 * key code, goes to onBackKey, and that method's boolean is returned unchanged as the consumed
 * flag.
 */
package com.skt.massivear.view;

import android.view.KeyEvent;
import android.view.View;

public final class CameraUIControllerBackKeyListener implements View.OnKeyListener
{
    public final CameraUIController controller;

    public CameraUIControllerBackKeyListener(CameraUIController controller)
    {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent)
    {
        return controller.onBackKey(view, i, keyEvent);
    }
}
