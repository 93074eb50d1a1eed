/*
 * Notch-screen callback that keeps a view and, when the notch info arrives, passes both the view
 * and the info to StorageManagerFragment.onNotchResult.
 */
package com.skt.massivear.fragment.storage;

import android.view.View;

import com.smarx.notchlib.INotchScreen;

public final class StorageManagerFragmentNotchCallback implements INotchScreen.NotchScreenCallback {
    public final View view;

    public StorageManagerFragmentNotchCallback(View view) {
        this.view = view;
    }

    @Override
    public final void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
        StorageManagerFragment.onNotchResult(this.view, notchScreenInfo);
    }
}
