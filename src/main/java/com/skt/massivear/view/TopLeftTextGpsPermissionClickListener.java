/*
 * Calls the static permission-confirm handler with the clicked view and a flag fixed at
 * construction.
 */
package com.skt.massivear.view;

import android.view.View;

public final class TopLeftTextGpsPermissionClickListener implements View.OnClickListener {
    public final boolean flag;

    public TopLeftTextGpsPermissionClickListener(boolean flag) {
        // Set once per listener, so each instance always reports the same value.
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        TopLeftTextController.onPermissionOkClick(this.flag, view);
    }
}
