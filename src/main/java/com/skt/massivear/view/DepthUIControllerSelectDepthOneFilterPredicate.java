/*
 * Stateless Predicate over MenuTree.Tra that delegates to the static
 * DepthUIController.matchesCommonTra, so INSTANCE can be shared by every filter.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class DepthUIControllerSelectDepthOneFilterPredicate implements Predicate {
    public static final DepthUIControllerSelectDepthOneFilterPredicate INSTANCE = new DepthUIControllerSelectDepthOneFilterPredicate();

    private DepthUIControllerSelectDepthOneFilterPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        // The raw type lets any Object in; a non-Tra element throws ClassCastException, while null
        // casts without error and is passed on.
        return DepthUIController.matchesCommonTra((MenuTree.Tra) obj);
    }
}
