/*
 * Click handler that, on each click, hands its stored callback and the clicked view to
 * StorageManagerAdapter.confirmDelete, which decides what happens next.
 */
package com.skt.massivear.fragment.storage;

import android.view.View;

import com.skt.massivear.util.CommonCallback;

public final class StorageManagerAdapterDeleteClickListener implements View.OnClickListener {
    public final CommonCallback callback;

    public StorageManagerAdapterDeleteClickListener(CommonCallback commonCallback) {
        this.callback = commonCallback;
    }

    @Override
    public final void onClick(View view) {
        StorageManagerAdapter.confirmDelete(this.callback, view);
    }
}
