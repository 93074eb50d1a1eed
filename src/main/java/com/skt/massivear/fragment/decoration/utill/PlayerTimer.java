/*
 * Handler that, once started, calls the callback with the milliseconds elapsed since start about
 * every 10 ms until stopped. The first tick runs at once inside start().
 */
package com.skt.massivear.fragment.decoration.utill;

import android.os.Handler;
import android.os.Message;

public class PlayerTimer extends Handler {
    private static final int DEFAULT_INTERVAL_MILLIS = 10;

    private PlayerTimer.Callback callback;
    private long startTimeMillis;
    private boolean isUpdate = false;

    private void init() {
        this.startTimeMillis = System.currentTimeMillis();
    }

    public void start() {
        this.init();
        isUpdate = true;
        handleMessage(new Message());
    }

    public void stop() {
        isUpdate = false;
    }

    public void setCallback(PlayerTimer.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dropping pending ticks first keeps at most one queued, even when start() runs while the
        // timer is already ticking.
        removeMessages(0);

        if (isUpdate) {
            sendMessageDelayed(obtainMessage(0), DEFAULT_INTERVAL_MILLIS);
            // A callback must be set before start(), because it is called here without a null
            // check.
            callback.onTick(System.currentTimeMillis() - startTimeMillis);
        }
    }

    public interface Callback {
        void onTick(long elapsedTimeMillis);
    }
}
