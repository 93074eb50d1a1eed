/*
 * A java.util.function.Predicate that holds a child MenuTree.Node. Despite the class name, test
 * calls isParentNodeFirstCase(child, candidate) after casting its argument to MenuTree.Node.
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerParentNodePredicate implements Predicate {
    public final MenuTree.Node node;

    public MenuTreeManagerParentNodePredicate(MenuTree.Node node) {
        this.node = node;
    }

    @Override
    public final boolean test(Object parent) {
        return MenuTreeManager.isParentNodeFirstCase(node, (MenuTree.Node) parent);
    }
}
