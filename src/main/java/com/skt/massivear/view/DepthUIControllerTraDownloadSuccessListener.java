/*
 * Success listener bound to one MenuTree.Node: when onTraDownloadSuccess delivers a string, the
 * node captured at construction and that string are passed to onDepthTwoNodeDownloadSuccess on the
 * DepthUIController.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnTraDownloadSuccessListener;

public final class DepthUIControllerTraDownloadSuccessListener implements OnTraDownloadSuccessListener
{
    public final DepthUIController controller;
    public final MenuTree.Node node;

    public DepthUIControllerTraDownloadSuccessListener(DepthUIController controller,
            MenuTree.Node node)
    {
        this.controller = controller;
        this.node = node;
    }

    @Override
    public final void onTraDownloadSuccess(String str)
    {
        controller.onDepthTwoNodeDownloadSuccess(node, str);
    }
}
