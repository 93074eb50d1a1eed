/*
 * A java.util.function.Predicate that holds a child MenuTree.Node. test casts its argument to a
 * candidate parent node and returns MenuTreeManager.isParentNodeThirdCase(child, candidate).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerParentNodeThirdCasePredicate implements Predicate {
    public final MenuTree.Node node;

    public MenuTreeManagerParentNodeThirdCasePredicate(MenuTree.Node node) {
        this.node = node;
    }

    @Override
    public final boolean test(Object parent) {
        return MenuTreeManager.isParentNodeThirdCase(node, (MenuTree.Node) parent);
    }
}
