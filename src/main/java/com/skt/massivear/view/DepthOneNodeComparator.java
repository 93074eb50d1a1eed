/*
 * Adapts the static DepthUIController.compareDepthOneNodes to a Comparator so that menu nodes can
 * be sorted with it.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.Comparator;

public final class DepthOneNodeComparator implements Comparator {
    public static final DepthOneNodeComparator INSTANCE = new DepthOneNodeComparator();

    private DepthOneNodeComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to MenuTree.Node, so any other element type throws
        // ClassCastException.
        return DepthUIController.compareDepthOneNodes((MenuTree.Node) obj, (MenuTree.Node) obj2);
    }
}
