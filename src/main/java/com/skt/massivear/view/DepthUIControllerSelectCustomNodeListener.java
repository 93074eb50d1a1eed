/*
 * DepthUIController.OnDepthTwoUpdateListener that, on each update notice, calls
 * selectCustomDepthTwoNode with the String captured at construction, so one listener always
 * selects the same value.
 */
package com.skt.massivear.view;

public final class DepthUIControllerSelectCustomNodeListener implements DepthUIController.OnDepthTwoUpdateListener {
    public final DepthUIController controller;
    public final String value;

    public DepthUIControllerSelectCustomNodeListener(DepthUIController controller, String value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final void onDepthTwoUpdate() {
        this.controller.selectCustomDepthTwoNode(this.value);
    }
}
