/*
 * Stateless click listener that routes every click, with its View, to the static
 * DepthUIController.onPermissionSettingClick; the private constructor leaves INSTANCE as the one
 * shared object.
 */
package com.skt.massivear.view;

import android.view.View;

public final class DepthUIControllerCheckGpsPermissionClickListener implements View.OnClickListener {
    public static final DepthUIControllerCheckGpsPermissionClickListener INSTANCE = new DepthUIControllerCheckGpsPermissionClickListener();

    private DepthUIControllerCheckGpsPermissionClickListener() {
    }

    @Override
    public final void onClick(View view) {
        DepthUIController.onPermissionSettingClick(view);
    }
}
