/*
 * Shared comparator that orders MenuTree.Node values through
 * DepthThreeViewController.compareByOrder; it is stateless, and the private constructor leaves
 * INSTANCE as the only object.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.Comparator;

public final class DepthThreeViewControllerNodeComparator implements Comparator {
    public static final DepthThreeViewControllerNodeComparator INSTANCE =
            new DepthThreeViewControllerNodeComparator();

    private DepthThreeViewControllerNodeComparator() {
    }

    @Override
    public final int compare(Object o, Object o2) {
        // The Comparator is raw, so any argument that is not a MenuTree.Node throws
        // ClassCastException.
        return DepthThreeViewController.compareByOrder((MenuTree.Node) o,
                (MenuTree.Node) o2);
    }
}
