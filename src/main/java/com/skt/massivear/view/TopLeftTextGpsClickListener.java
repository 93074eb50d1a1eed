/*
 * Stateless click listener that calls the controller's static GPS-setting handler; one shared
 * instance serves every view.
 */
package com.skt.massivear.view;

import android.view.View;

public final class TopLeftTextGpsClickListener implements View.OnClickListener {
    public static final TopLeftTextGpsClickListener INSTANCE = new TopLeftTextGpsClickListener();

    private TopLeftTextGpsClickListener() {
    }

    @Override
    public final void onClick(View view) {
        TopLeftTextController.onGpsSettingClick(view);
    }
}
