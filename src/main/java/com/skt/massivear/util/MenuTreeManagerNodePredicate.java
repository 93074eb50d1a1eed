/*
 * A java.util.function.Predicate that holds one string key. test casts its argument to
 * MenuTree.Node and returns MenuTreeManager.matchNode(key, node).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerNodePredicate implements Predicate {
    public final String key;

    public MenuTreeManagerNodePredicate(String key) {
        this.key = key;
    }

    @Override
    public final boolean test(Object node) {
        return MenuTreeManager.matchNode(key, (MenuTree.Node) node);
    }
}
