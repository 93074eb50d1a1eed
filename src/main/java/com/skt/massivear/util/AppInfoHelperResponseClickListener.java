/*
 * A click listener that stores an AppInfoHelperCallback and a fixed message. Each click hands that
 * unchanged message and the clicked view to handleResponseClick on the stored callback.
 */
package com.skt.massivear.util;

import android.view.View;

public final class AppInfoHelperResponseClickListener implements View.OnClickListener {
    public final AppInfoHelperCallback helper;
    public final String message;

    public AppInfoHelperResponseClickListener(AppInfoHelperCallback helper, String message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        helper.handleResponseClick(message, v);
    }
}
