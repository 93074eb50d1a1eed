/*
 * Orders menu tree nodes with the controller's static compareNodesByOrder; the single stateless
 * instance can be reused by any sort.
 */
package com.skt.massivear.view;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.Comparator;

public final class ItemSelectNodeComparator implements Comparator {
    public static final ItemSelectNodeComparator INSTANCE = new ItemSelectNodeComparator();

    private ItemSelectNodeComparator() {
    }

    @Override
    public final int compare(Object left, Object right) {
        // Both arguments are cast without checking, so mixing in a non-node element makes the sort
        // throw ClassCastException.
        return ItemSelectViewController.compareNodesByOrder((MenuTree.Node) left, (MenuTree.Node) right);
    }
}
