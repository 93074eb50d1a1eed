/*
 * Shared comparator that orders MenuTree.Node values through
 * DepthUIController.compareDepthTwoNodes; it is stateless, and the private constructor leaves
 * INSTANCE as the only object.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.Comparator;

public final class DepthUIControllerDepthTwoComparator implements Comparator
{
    public static final DepthUIControllerDepthTwoComparator INSTANCE =
            new DepthUIControllerDepthTwoComparator();

    private DepthUIControllerDepthTwoComparator()
    {
    }

    @Override
    public final int compare(Object o, Object o2)
    {
        // The Comparator is raw, so any argument that is not a MenuTree.Node throws
        // ClassCastException.
        return DepthUIController.compareDepthTwoNodes((MenuTree.Node)o,
                (MenuTree.Node)o2);
    }
}
