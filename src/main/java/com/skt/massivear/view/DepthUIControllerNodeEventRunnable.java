/*
 * Runnable holding a DepthUIController$4 owner and a node; when run, it passes that node to the
 * owner's _lambda$onNodeEventSuccess$0$DepthUIController$4.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

public final class DepthUIControllerNodeEventRunnable implements Runnable
{
    public final DepthUIController$4 owner;
    public final MenuTree.Node node;

    public DepthUIControllerNodeEventRunnable(DepthUIController$4 owner, MenuTree.Node node)
    {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public final void run()
    {
        owner._lambda$onNodeEventSuccess$0$DepthUIController$4(node);
    }
}
