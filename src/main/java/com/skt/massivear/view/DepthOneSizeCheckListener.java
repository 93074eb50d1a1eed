/*
 * Bridges a node size-check result to DepthUIController.onDepthOneSizeChecked, forwarding a
 * CommonCallback captured at construction along with the result string.
 */
package com.skt.massivear.view;

import com.skt.massivear.unity.OnNodeTraSizeCheckResultListener;
import com.skt.massivear.util.CommonCallback;

public final class DepthOneSizeCheckListener implements OnNodeTraSizeCheckResultListener {
    /**
     * This callback is passed to the controller as the first argument, ahead of the result string,
     * and is not invoked here.
     */
    public final CommonCallback callback;
    public final DepthUIController controller;

    public DepthOneSizeCheckListener(DepthUIController depthUIController, CommonCallback commonCallback) {
        this.controller = depthUIController;
        this.callback = commonCallback;
    }

    @Override
    public final void onNodeTRASizeCheckResult(String str) {
        this.controller.onDepthOneSizeChecked(this.callback, str);
    }
}
