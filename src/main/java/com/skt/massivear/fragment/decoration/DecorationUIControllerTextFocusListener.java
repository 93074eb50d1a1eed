/*
 * Focus listener that forwards each focus change, with the view and its new hasFocus flag, to
 * onInputTextFocusChange on the DecorationUIController given at construction.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationUIControllerTextFocusListener implements View.OnFocusChangeListener {
    public final DecorationUIController controller;
    public DecorationUIControllerTextFocusListener(DecorationUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.controller.onInputTextFocusChange(v, hasFocus);
    }
}
