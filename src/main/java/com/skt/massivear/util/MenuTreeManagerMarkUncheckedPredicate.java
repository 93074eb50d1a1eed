/*
 * A java.util.function.Predicate that holds one reference MenuTree.Node. test casts its argument
 * to a node and returns MenuTreeManager.matchMarkUnchecked(reference, candidate).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerMarkUncheckedPredicate implements Predicate {
    public final MenuTree.Node node;

    public MenuTreeManagerMarkUncheckedPredicate(MenuTree.Node node) {
        this.node = node;
    }

    @Override
    public final boolean test(Object target) {
        return MenuTreeManager.matchMarkUnchecked(node, (MenuTree.Node) target);
    }
}
