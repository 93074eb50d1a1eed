/*
 * Hands every key event the view receives to the controller's onBackKey and returns its result, so
 * the controller decides whether the event is consumed.
 */
package com.skt.massivear.fragment.decoration.newdesign.timer;

import android.view.KeyEvent;
import android.view.View;

public final class BackButtonKeyListener implements View.OnKeyListener {
    public final TimerPageController controller;

    public BackButtonKeyListener(final TimerPageController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(final View arg0, final int arg1, final KeyEvent arg2) {
        return controller.onBackKey(arg0, arg1, arg2);
    }

}
