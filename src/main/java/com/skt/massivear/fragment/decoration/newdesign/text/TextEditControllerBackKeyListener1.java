/*
 * Key listener that hands every key event on its view to the controller's onBackKey and returns
 * that result, which tells Android whether the event was consumed.
 */
package com.skt.massivear.fragment.decoration.newdesign.text;

import android.view.KeyEvent;
import android.view.View;

public final class TextEditControllerBackKeyListener1 implements View.OnKeyListener {
    public final TextEditController controller;

    public TextEditControllerBackKeyListener1(TextEditController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return controller.onBackKey(view, i, keyEvent);
    }
}
