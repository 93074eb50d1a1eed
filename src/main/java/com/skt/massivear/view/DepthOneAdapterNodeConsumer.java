/*
 * Consumer bound to a reference node: each accepted element is cast to MenuTree.Node and passed,
 * after the reference node, to DepthOneAdapter.copyUpdateSize.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Consumer;

public final class DepthOneAdapterNodeConsumer implements Consumer
{
    public final MenuTree.Node node;

    public DepthOneAdapterNodeConsumer(MenuTree.Node node)
    {
        this.node = node;
    }

    @Override
    public final void accept(Object o)
    {
        // The Consumer is raw, so an element that is not a MenuTree.Node fails here with
        // ClassCastException.
        DepthOneAdapter.copyUpdateSize(node, (MenuTree.Node)o);
    }
}
