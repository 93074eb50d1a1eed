/*
 * OnNodeTraSizeCheckResultListener that passes a size-check result String to
 * DepthUIController.onDepthTwoSizeChecked, together with a String and a boolean fixed at
 * construction.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnNodeTraSizeCheckResultListener;

public final class DepthUIControllerUpdateDepthTwoItemResultListener implements OnNodeTraSizeCheckResultListener {
    public final DepthUIController controller;
    public final String value;
    public final boolean flag;

    public DepthUIControllerUpdateDepthTwoItemResultListener(DepthUIController controller, String value, boolean flag) {
        this.controller = controller;
        this.value = value;
        this.flag = flag;
    }

    /**
     * The result comes last; value and flag keep their constructor order before it.
     */
    @Override
    public final void onNodeTRASizeCheckResult(String result) {
        this.controller.onDepthTwoSizeChecked(this.value, this.flag, result);
    }
}
