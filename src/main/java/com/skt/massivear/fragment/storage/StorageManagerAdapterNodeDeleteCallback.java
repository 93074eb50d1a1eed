/*
 * Callback that remembers an adapter, a menu-tree node and that node's position, and on success
 * asks the adapter to request deletion of that node at that position.
 */
package com.skt.massivear.fragment.storage;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.util.CommonCallback;

public final class StorageManagerAdapterNodeDeleteCallback implements CommonCallback {
    public final StorageManagerAdapter adapter;
    public final MenuTree.Node node;
    public final int position;

    public StorageManagerAdapterNodeDeleteCallback(StorageManagerAdapter adapter, MenuTree.Node node, int position) {
        this.adapter = adapter;
        this.node = node;
        this.position = position;
    }

    @Override
    public final void onSuccess() {
        adapter.requestDelete(node, position);
    }
}
