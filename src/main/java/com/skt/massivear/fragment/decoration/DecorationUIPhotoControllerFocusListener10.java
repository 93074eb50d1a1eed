/*
 * Focus listener that forwards each focus change, with the view and its new hasFocus flag, to
 * onInputTextFocusChange on the DecorationUIPhotoController given at construction.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationUIPhotoControllerFocusListener10 implements View.OnFocusChangeListener{
    public final DecorationUIPhotoController controller;
    public DecorationUIPhotoControllerFocusListener10(DecorationUIPhotoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        this.controller.onInputTextFocusChange(v, hasFocus);
    }
}
