/*
 * Adapts the static DepthUIController.matchesSelectedDepthTwoTra to a Predicate, for example to
 * filter MenuTree.Tra values.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class DepthTwoSelectedTraPredicate implements Predicate {
    public static final DepthTwoSelectedTraPredicate INSTANCE = new DepthTwoSelectedTraPredicate();

    private DepthTwoSelectedTraPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        // Input that is not a MenuTree.Tra throws ClassCastException.
        return DepthUIController.matchesSelectedDepthTwoTra((MenuTree.Tra) obj);
    }
}
