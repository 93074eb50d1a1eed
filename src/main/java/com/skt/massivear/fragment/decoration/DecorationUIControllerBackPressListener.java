/*
 * Adapts DecoEditText's back-press callback to onInputTextBackPress, so a back press on the edit
 * text reaches the DecorationUIController passed in at construction.
 */
package com.skt.massivear.fragment.decoration;

import com.skt.massivear.fragment.decoration.utill.DecoEditText;

public final class DecorationUIControllerBackPressListener implements DecoEditText.OnBackPressListener {
    public final DecorationUIController controller;
    public DecorationUIControllerBackPressListener(DecorationUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBackPress() {
        this.controller.onInputTextBackPress();
    }
}
