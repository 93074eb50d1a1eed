package com.skt.massivear.fragment.decoration.newdesign.text;

import com.smarx.notchlib.INotchScreen;

/**
 * Passes the notch query result unchanged to controller's _lambda$initNotch$2$TextEditController.
 */
public final class TextEditControllerNotchCallback implements INotchScreen.NotchScreenCallback {
    public final TextEditController controller;

    public TextEditControllerNotchCallback(TextEditController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        controller._lambda$initNotch$2$TextEditController(notchScreenInfo);
    }
}
