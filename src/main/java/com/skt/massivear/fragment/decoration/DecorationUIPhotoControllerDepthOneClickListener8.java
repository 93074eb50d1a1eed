/*
 * Click listener that forwards each clicked view to onTextStyleTabClick on the
 * DecorationUIPhotoController captured at construction, holding no other state.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationUIPhotoControllerDepthOneClickListener8 implements View.OnClickListener{
    public final DecorationUIPhotoController controller;
    public DecorationUIPhotoControllerDepthOneClickListener8(DecorationUIPhotoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onTextStyleTabClick(v);
    }
}
