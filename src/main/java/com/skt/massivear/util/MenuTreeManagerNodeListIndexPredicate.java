/*
 * A java.util.function.Predicate that holds one int index. test casts its argument to
 * MenuTree.Node and returns MenuTreeManager.matchNodeListIndex for that index and node.
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerNodeListIndexPredicate implements Predicate {
    public final int index;

    public MenuTreeManagerNodeListIndexPredicate(int index) {
        this.index = index;
    }

    @Override
    public final boolean test(Object node) {
        return MenuTreeManager.matchNodeListIndex(index, (MenuTree.Node) node);
    }
}
