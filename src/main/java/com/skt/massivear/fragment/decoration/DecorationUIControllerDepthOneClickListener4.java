/*
 * Click listener that forwards each clicked view to onSoundClick on the DecorationUIController
 * captured at construction, holding no other state.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationUIControllerDepthOneClickListener4 implements View.OnClickListener{
    public final DecorationUIController controller;
    public DecorationUIControllerDepthOneClickListener4(DecorationUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onSoundClick(v);
    }
}
