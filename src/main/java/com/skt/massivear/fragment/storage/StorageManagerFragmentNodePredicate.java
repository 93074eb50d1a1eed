/*
 * Predicate over menu-tree nodes that tests each item against the stored name through
 * StorageManagerFragment.isStorageFrameNode.
 */
package com.skt.massivear.fragment.storage;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.function.Predicate;

public final class StorageManagerFragmentNodePredicate implements Predicate {
    public final String name;

    public StorageManagerFragmentNodePredicate(String str) {
        this.name = str;
    }

    @Override
    public final boolean test(Object item) {
        // Items must be MenuTree.Node; any other type throws ClassCastException.
        return StorageManagerFragment.isStorageFrameNode(this.name, (MenuTree.Node) item);
    }
}
