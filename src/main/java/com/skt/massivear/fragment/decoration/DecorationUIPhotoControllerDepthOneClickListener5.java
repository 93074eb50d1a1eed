/*
 * Click listener holding a DecorationUIPhotoController and two Typeface values fixed at
 * construction. Each click calls onFilterFrameTabClick with typeface first, typeface1 second and
 * the view last, so constructor order decides call order.
 */
package com.skt.massivear.fragment.decoration;

import android.graphics.Typeface;
import android.view.View;

public final class DecorationUIPhotoControllerDepthOneClickListener5 implements View.OnClickListener{
    public final DecorationUIPhotoController controller;
    public final Typeface typeface;
    public final Typeface typeface1;
    public DecorationUIPhotoControllerDepthOneClickListener5(DecorationUIPhotoController controller, Typeface typeface, Typeface typeface1) {
        this.controller = controller;
        this.typeface = typeface;
        this.typeface1 = typeface1;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onFilterFrameTabClick(this.typeface, this.typeface1, v);
    }
}
