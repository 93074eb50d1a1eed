/*
 * A java.util.function.Predicate that holds a child MenuTree.Node. test treats its argument as a
 * candidate parent node and returns MenuTreeManager.isParentNodeFourthCase(child, candidate).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerParentNodeFourthCasePredicate implements Predicate {
    public final MenuTree.Node node;

    public MenuTreeManagerParentNodeFourthCasePredicate(MenuTree.Node node) {
        this.node = node;
    }

    @Override
    public final boolean test(Object parent) {
        return MenuTreeManager.isParentNodeFourthCase(node, (MenuTree.Node) parent);
    }
}
