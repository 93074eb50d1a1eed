/*
 * Adapts the static DepthUIController.matchesPreviewTra to a Predicate over MenuTree.Tra values.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class PreviewTraPredicate implements Predicate {
    public static final PreviewTraPredicate INSTANCE = new PreviewTraPredicate();

    private PreviewTraPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        // Input that is not a MenuTree.Tra throws ClassCastException.
        return DepthUIController.matchesPreviewTra((MenuTree.Tra) obj);
    }
}
