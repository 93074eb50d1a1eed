/*
 * Adapts DecoEditText's back-press callback to onInputTextBackPress, so a back press on the edit
 * text reaches the DecorationUIPhotoController passed in at construction.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.fragment.decoration.utill.DecoEditText;

public final class DecorationUIPhotoControllerBackPressListener implements DecoEditText.OnBackPressListener {
    public final DecorationUIPhotoController controller;
    public DecorationUIPhotoControllerBackPressListener(DecorationUIPhotoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBackPress() {
        this.controller.onInputTextBackPress();
    }
}
