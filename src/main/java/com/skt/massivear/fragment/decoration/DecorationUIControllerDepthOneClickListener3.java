/*
 * Click listener that forwards each clicked view to onTextClick on the DecorationUIController
 * captured at construction, holding no other state.
 */
package com.skt.massivear.fragment.decoration;

import android.view.View;

public final class DecorationUIControllerDepthOneClickListener3 implements View.OnClickListener{
    public final DecorationUIController controller;
    public DecorationUIControllerDepthOneClickListener3(DecorationUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onTextClick(v);
    }
}
