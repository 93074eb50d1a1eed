/*
 * Click listener that drops any click arriving within 600 ms of the last accepted one and passes
 * the rest to onSingleClick; uptime is used, so wall-clock changes do not affect it.
 */
package com.skt.massivear.util;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;

        // A gap of exactly 600 ms is still dropped, and a dropped click does not restart the
        // interval.
        if(elapsedTime <= MIN_CLICK_INTERVAL) return;

        mLastClickTime = currentClickTime;
        onSingleClick(v);
    }
}
