/*
 * Accepts a menu tree node exactly when its default flag is set; the single shared instance holds
 * no state.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class DefaultNodePredicate implements Predicate {
    public static final DefaultNodePredicate INSTANCE = new DefaultNodePredicate();

    private DefaultNodePredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        // The unchecked cast throws ClassCastException for any element that is not a
        // MenuTree.Node.
        return ((MenuTree.Node) obj).getIsDefault();
    }
}
