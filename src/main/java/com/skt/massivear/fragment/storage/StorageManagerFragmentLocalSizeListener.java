/*
 * Listener for a local content size result. It keeps a list and map from construction and, when
 * the size string arrives, passes list, map and string together to the fragment's
 * onStorageFrameSizeResult.
 */
package com.skt.massivear.fragment.storage;

import com.skt.massivear.unity.OnContentLocalTRASizeListener;

import java.util.HashMap;
import java.util.List;

public final class StorageManagerFragmentLocalSizeListener implements OnContentLocalTRASizeListener {
    public final StorageManagerFragment fragment;
    public final List list;
    public final HashMap map;

    public StorageManagerFragmentLocalSizeListener(StorageManagerFragment fragment, List list, HashMap map) {
        this.fragment = fragment;
        this.list = list;
        this.map = map;
    }

    @Override
    public final void onContentLocalTRASizeResult(String str) {
        fragment.onStorageFrameSizeResult(list, map, str);
    }
}
