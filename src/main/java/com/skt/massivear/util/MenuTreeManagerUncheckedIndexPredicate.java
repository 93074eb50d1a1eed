/*
 * A java.util.function.Predicate that holds one int index. test casts its argument to
 * MenuTree.Node and returns MenuTreeManager.matchUncheckedNodeIndex(index, node).
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerUncheckedIndexPredicate implements Predicate {
    public final int index;

    public MenuTreeManagerUncheckedIndexPredicate(int index) {
        this.index = index;
    }

    @Override
    public final boolean test(Object node) {
        return MenuTreeManager.matchUncheckedNodeIndex(index, (MenuTree.Node) node);
    }
}
