/*
 * OnTraDownloadSuccessListener for the purchase flow that gathers five values at construction and,
 * when a download succeeds, calls DepthUIController.onPurchaseDownloadSuccess with them plus the
 * reported String.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.unity.OnTraDownloadSuccessListener;
import com.skt.massivear.util.CommonCallback;

import java.util.List;

public final class DepthUIControllerPurchaseDownloadSuccessListener implements OnTraDownloadSuccessListener {
    public final DepthUIController controller;
    public final MenuTree.Node node;
    /**
     * Raw List, so element types are not checked here; only the reference is stored, so changes
     * made to the list before the callback fires are visible to the controller.
     */
    public final List list;
    public final int index;
    public final CommonCallback callback;
    public final PopupFragment popupFragment;

    public DepthUIControllerPurchaseDownloadSuccessListener(DepthUIController controller, MenuTree.Node node, List list, int index, CommonCallback callback, PopupFragment popupFragment) {
        this.controller = controller;
        this.node = node;
        this.list = list;
        this.index = index;
        this.callback = callback;
        this.popupFragment = popupFragment;
    }

    @Override
    public final void onTraDownloadSuccess(String value) {
        // The reported value is appended last, after the constructor's five values in their
        // original order.
        this.controller.onPurchaseDownloadSuccess(this.node, this.list, this.index, this.callback, this.popupFragment, value);
    }
}
