/*
 * Delete-result listener that receives a result string and forwards it to the adapter's
 * onDeleteResponse. It also forwards the position, node list and node it captured when built, so
 * the adapter knows which entry the result belongs to.
 */
package com.skt.massivear.fragment.storage;

import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.unity.OnContentTRADeleteListener;

import java.util.List;

public final class StorageManagerAdapterTraDeleteResultListener implements OnContentTRADeleteListener {
    public final StorageManagerAdapter adapter;
    public final int position;
    public final List nodeList;
    public final MenuTree.Node node;

    public StorageManagerAdapterTraDeleteResultListener(StorageManagerAdapter adapter, int position, List nodeList, MenuTree.Node node) {
        this.adapter = adapter;
        this.position = position;
        this.nodeList = nodeList;
        this.node = node;
    }

    @Override
    public final void OnContentTRADeleteResult(String str) {
        adapter.onDeleteResponse(position, nodeList, node, str);
    }
}
