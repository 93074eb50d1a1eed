/*
 * Callback for the notch library's screen query that ties the result to one TextEditController,
 * held in a final field set at construction, so the controller can adjust its layout.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import com.smarx.notchlib.INotchScreen;

/**
 * Passes the notch query result unchanged to controller's applyNotchMargin.
 */
public final class TextEditControllerNotchCallback implements INotchScreen.NotchScreenCallback {
    public final TextEditController controller;

    public TextEditControllerNotchCallback(TextEditController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        controller.applyNotchMargin(notchScreenInfo);
    }
}
