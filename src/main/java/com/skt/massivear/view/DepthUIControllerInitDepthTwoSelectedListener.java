/*
 * Receives CoverFlowLayoutManger selection events and passes the selected position, unchanged, to
 * DepthUIController.onDepthTwoItemSelected on the controller given at construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.view.custom.CoverFlowLayoutManger;

public final class DepthUIControllerInitDepthTwoSelectedListener implements CoverFlowLayoutManger.OnSelected {
    public final DepthUIController controller;

    public DepthUIControllerInitDepthTwoSelectedListener(DepthUIController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemSelected(int position) {
        this.controller.onDepthTwoItemSelected(position);
    }
}
