/*
 * Predicate bound to a reference node: each tested element is cast to MenuTree.Node, and
 * DepthOneAdapter.isSameNode(reference, element) decides whether it matches.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class DepthOneAdapterNodePredicate implements Predicate
{
    public final MenuTree.Node node;

    public DepthOneAdapterNodePredicate(MenuTree.Node node)
    {
        this.node = node;
    }

    @Override
    public final boolean test(Object o)
    {
        return DepthOneAdapter.isSameNode(node, (MenuTree.Node)o);
    }
}
