/*
 * Key listener that forwards every key event, with its view and key code, to the fragment's
 * onBackButtonKey and returns that method's result as the consumed flag.
 */
package com.skt.massivear.fragment.storage;

import android.view.KeyEvent;
import android.view.View;

public final class StorageManagerFragmentKeyListener implements View.OnKeyListener {
    public final StorageManagerFragment fragment;

    public StorageManagerFragmentKeyListener(StorageManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        return fragment.onBackButtonKey(view, i, keyEvent);
    }
}
