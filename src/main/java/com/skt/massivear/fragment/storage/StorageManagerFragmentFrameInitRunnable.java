/*
 * Runnable that holds a name, list and map captured when built and, when run, hands them to the
 * fragment's applyStorageFrameSize, so that size update can happen at a later point.
 */
package com.skt.massivear.fragment.storage;

import java.util.HashMap;
import java.util.List;

public final class StorageManagerFragmentFrameInitRunnable implements Runnable {
    public final StorageManagerFragment fragment;
    public final String name;
    public final List list;
    public final HashMap map;

    public StorageManagerFragmentFrameInitRunnable(StorageManagerFragment fragment, String name, List list, HashMap map) {
        this.fragment = fragment;
        this.name = name;
        this.list = list;
        this.map = map;
    }

    @Override
    public final void run() {
        fragment.applyStorageFrameSize(name, list, map);
    }
}
