/*
 * Runnable that defers DepthUIController.finishPurchaseDownloadTra, holding two nodes, a list, an
 * index, a callback and a PopupFragment until run() is called.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.popup.PopupFragment;
import com.skt.massivear.util.CommonCallback;

import java.util.List;

public final class DepthUIControllerPurchaseDownloadTraRunnable implements Runnable {
    public final DepthUIController controller;
    public final MenuTree.Node firstNode;
    public final MenuTree.Node secondNode;
    /**
     * Only the reference to the raw List is stored, so the controller sees the list's contents as
     * they are when run() executes, not as they were at construction.
     */
    public final List list;
    public final int index;
    public final CommonCallback callback;
    public final PopupFragment popupFragment;

    public DepthUIControllerPurchaseDownloadTraRunnable(DepthUIController controller, MenuTree.Node firstNode, MenuTree.Node secondNode, List list, int index, CommonCallback callback, PopupFragment popupFragment) {
        this.controller = controller;
        this.firstNode = firstNode;
        this.secondNode = secondNode;
        this.list = list;
        this.index = index;
        this.callback = callback;
        this.popupFragment = popupFragment;
    }

    @Override
    public final void run() {
        // All six values pass in constructor order; the fields are final, so running this twice
        // repeats exactly the same call.
        this.controller.finishPurchaseDownloadTra(this.firstNode, this.secondNode, this.list, this.index, this.callback, this.popupFragment);
    }
}
