/*
 * Implements DecorationStyleAdapter.TextStyleClickListener by passing the clicked TextStyleData
 * and its position unchanged to DecorationUIPhotoController.onTextStyleClick. The position the
 * adapter reports is exactly what the controller receives.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.fragment.decoration.adapter.DecorationStyleAdapter;
import com.skt.massivear.fragment.decoration.data.TextStyleData;

public final class DecorationUIPhotoControllerTextStyleClickListener implements DecorationStyleAdapter.TextStyleClickListener{
    public final DecorationUIPhotoController controller;
    public DecorationUIPhotoControllerTextStyleClickListener(DecorationUIPhotoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStyleClick(TextStyleData styleData, int position) {
        this.controller.onTextStyleClick(styleData, position);
    }
}
