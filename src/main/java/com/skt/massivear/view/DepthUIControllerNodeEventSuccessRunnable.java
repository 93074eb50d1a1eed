/*
 * Runnable holding a DepthUIController$4 owner and a node; when run, it passes that node to
 * _lambda$onNodeEventSuccess$1$DepthUIController$4, the $1 target rather than the $0 one.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

public final class DepthUIControllerNodeEventSuccessRunnable implements Runnable
{
    public final DepthUIController$4 owner;
    public final MenuTree.Node node;

    public DepthUIControllerNodeEventSuccessRunnable(DepthUIController$4 owner, MenuTree.Node node)
    {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public final void run()
    {
        owner._lambda$onNodeEventSuccess$1$DepthUIController$4(node);
    }
}
