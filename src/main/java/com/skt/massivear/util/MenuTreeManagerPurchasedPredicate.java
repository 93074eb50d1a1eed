/*
 * A java.util.function.Predicate that holds one string key. test casts its argument to
 * MenuTree.Node and returns MenuTreeManager.matchNodePurchased(key, node).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerPurchasedPredicate implements Predicate {
    public final String key;

    public MenuTreeManagerPurchasedPredicate(String key) {
        this.key = key;
    }

    @Override
    public final boolean test(Object node) {
        return MenuTreeManager.matchNodePurchased(key, (MenuTree.Node) node);
    }
}
