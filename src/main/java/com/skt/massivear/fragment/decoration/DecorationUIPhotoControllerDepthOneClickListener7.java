/*
 * Click listener that forwards each clicked view to onTextFrameTabClick on the
 * DecorationUIPhotoController captured at construction, holding no other state.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationUIPhotoControllerDepthOneClickListener7 implements View.OnClickListener{
    public final DecorationUIPhotoController controller;
    public DecorationUIPhotoControllerDepthOneClickListener7(DecorationUIPhotoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onTextFrameTabClick(v);
    }
}
