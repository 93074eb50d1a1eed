/*
 * A java.util.function.Predicate that holds a child MenuTree.Node. test casts its argument to a
 * candidate parent node and returns MenuTreeManager.isParentNodeSecondCase(child, candidate).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerParentNodeSecondCasePredicate implements Predicate {
    public final MenuTree.Node node;

    public MenuTreeManagerParentNodeSecondCasePredicate(MenuTree.Node node) {
        this.node = node;
    }

    @Override
    public final boolean test(Object parent) {
        return MenuTreeManager.isParentNodeSecondCase(node, (MenuTree.Node) parent);
    }
}
