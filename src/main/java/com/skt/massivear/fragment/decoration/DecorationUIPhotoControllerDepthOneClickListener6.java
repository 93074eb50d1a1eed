/*
 * Click listener that forwards each clicked view to onTextKeyboardTabClick on the
 * DecorationUIPhotoController captured at construction, holding no other state.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationUIPhotoControllerDepthOneClickListener6 implements View.OnClickListener{
    public final DecorationUIPhotoController controller;
    public DecorationUIPhotoControllerDepthOneClickListener6(DecorationUIPhotoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onTextKeyboardTabClick(v);
    }
}
