/*
 * A click listener that stores an AppInfoHelperCallback and a message when it is built. Every
 * click then passes that same message, plus the clicked view, to handleFailureClick.
 */
package com.skt.massivear.util;

import android.view.View;

public final class AppInfoHelperFailureClickListener implements View.OnClickListener {
    public final AppInfoHelperCallback helper;
    public final String message;

    public AppInfoHelperFailureClickListener(AppInfoHelperCallback helper, String message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        helper.handleFailureClick(message, v);
    }
}
