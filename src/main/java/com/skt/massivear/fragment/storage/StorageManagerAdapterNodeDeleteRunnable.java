/*
 * Runnable that captures a name, position, node list and node when built and, when run, passes
 * them unchanged to the adapter's handleDeleteResult, so the handling of a delete result can be
 * deferred and run wherever the runnable is posted.
 */
package com.skt.massivear.fragment.storage;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.List;

public final class StorageManagerAdapterNodeDeleteRunnable implements Runnable {
    public final StorageManagerAdapter adapter;
    public final String name;
    public final int position;
    public final List nodeList;
    public final MenuTree.Node node;

    public StorageManagerAdapterNodeDeleteRunnable(StorageManagerAdapter adapter, String name, int position, List nodeList, MenuTree.Node node) {
        this.adapter = adapter;
        this.name = name;
        this.position = position;
        this.nodeList = nodeList;
        this.node = node;
    }

    @Override
    public final void run() {
        adapter.handleDeleteResult(name, position, nodeList, node);
    }
}
