/*
 * Stateless click listener that routes every click, with its View, to the static
 * DepthUIController.onGpsSettingClick; the private constructor leaves INSTANCE as the one shared
 * object.
 */
package com.skt.massivear.view;

import android.view.View;

public final class DepthUIControllerCheckUserGpsEnabledClickListener implements View.OnClickListener {
    public static final DepthUIControllerCheckUserGpsEnabledClickListener INSTANCE = new DepthUIControllerCheckUserGpsEnabledClickListener();

    private DepthUIControllerCheckUserGpsEnabledClickListener() {
    }

    @Override
    public final void onClick(View view) {
        DepthUIController.onGpsSettingClick(view);
    }
}
