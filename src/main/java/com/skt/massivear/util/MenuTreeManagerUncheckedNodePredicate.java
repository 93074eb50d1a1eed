/*
 * A single shared java.util.function.Predicate with no state. test casts each argument to
 * MenuTree.Node and returns MenuTreeManager.isUncheckedNode for it, so the instance can be reused.
 */
package com.skt.massivear.util;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class MenuTreeManagerUncheckedNodePredicate implements Predicate {
    public static final MenuTreeManagerUncheckedNodePredicate INSTANCE = new MenuTreeManagerUncheckedNodePredicate();
    private MenuTreeManagerUncheckedNodePredicate() {}

    @Override
    public final boolean test(Object node) {
        return MenuTreeManager.isUncheckedNode((MenuTree.Node) node);
    }
}
