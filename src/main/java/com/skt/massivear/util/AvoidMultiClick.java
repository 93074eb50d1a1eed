package com.skt.massivear.util;

import android.os.SystemClock;

/**
 * Shared by every OnAvoidMultiClickListener: a click within MIN_INTERVAL of the last accepted one
 * is a multi click.
 */
public final class AvoidMultiClick {
    public static final AvoidMultiClick INSTANCE = new AvoidMultiClick();
    private static final long MIN_INTERVAL = 600;
    private long lastClickTime;

    private AvoidMultiClick() {}

    public synchronized boolean isMultiClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
