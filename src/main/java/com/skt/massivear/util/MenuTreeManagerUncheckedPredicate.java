/*
 * A java.util.function.Predicate that holds an int index and a string key. test casts its argument
 * to MenuTree.Node and returns MenuTreeManager.matchUncheckedNode(index, key, node).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerUncheckedPredicate implements Predicate {
    public final int index;
    public final String key;

    public MenuTreeManagerUncheckedPredicate(int index, String key) {
        this.index = index;
        this.key = key;
    }

    @Override
    public final boolean test(Object node) {
        return MenuTreeManager.matchUncheckedNode(index, key, (MenuTree.Node) node);
    }
}
